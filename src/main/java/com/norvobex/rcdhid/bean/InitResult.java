/*
 * Gson fills this from the layer's init answer. PolymerChannelSdk.init checks for a non-empty
 * downtime first, which ends init, and otherwise shows a non-null notice before reporting success.
 */
package com.norvobex.rcdhid.bean;

/** The channel layer's init answer. */
public class InitResult {
    private int code;
    private String downtime;
    private InitNotice notice;

    public int getCode() {
        return code;
    }

    public String getDowntime() {
        return downtime;
    }

    public InitNotice getNotice() {
        return notice;
    }

    public static class InitNotice {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
