/*
 * Gson maps the layer's login answer onto these fields by their exact JSON key names, which is why
 * several keep underscores; renaming a field would stop it being filled.
 */
package com.norvobex.rcdhid.bean;

/** The channel layer's login answer. */
public class ServerLoginResult {
    /**
     * 0 means the login is accepted, and PolymerChannelSdk.login logs msg for any other value.
     * ApiModel turns an unreachable server into -1.
     */
    private int code;
    private String msg;
    private String new_sign;
    private String f_channel;
    private String timestamp;
    private String guid;
    private String cp_ext;
    private int age;
    private int adultStatus;
    private int isVisitors;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getNew_sign() {
        return new_sign;
    }

    public String getF_channel() {
        return f_channel;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getGuid() {
        return guid;
    }

    public String getCp_ext() {
        return cp_ext;
    }

    public int getAge() {
        return age;
    }

    public int getAdultStatus() {
        return adultStatus;
    }

    public int getIsVisitors() {
        return isVisitors;
    }
}
