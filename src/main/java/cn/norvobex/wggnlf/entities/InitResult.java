/*
 * Holds the parsed init answer: the result code, four page addresses and an optional login notice.
 * Instances come only from parseJson, since no constructor or setter is declared.
 */
package cn.norvobex.wggnlf.entities;

import org.json.JSONException;
import org.json.JSONObject;

/** The account server's init answer. */
public class InitResult {
    private int code;
    private String agreementUrl;
    private String policyUrl;
    private String userCenterUrl;
    private String vipUrl;
    private LoginNotice loginNotice;

    /** The parsed answer, or null when it is not JSON. */
    public static InitResult parseJson(String json) {
        // Only code is required; without it, or on text that is not JSON, the result is null. For
        // {"code":0} the addresses and notice stay null. For {"code":0,"data":{}} optString makes
        // each address "" and the notice stays null.
        try {
            JSONObject object = new JSONObject(json);
            InitResult result = new InitResult();
            result.code = object.getInt("code");
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                result.agreementUrl = data.optString("agreement_url");
                result.policyUrl = data.optString("policy_url");
                result.userCenterUrl = data.optString("user_center_url");
                result.vipUrl = data.optString("vip_url");
                JSONObject notice = data.optJSONObject("login_notice");
                if (notice != null) {
                    result.loginNotice = new LoginNotice(notice.optString("title"), notice.optString("content"));
                }
            }
            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getPolicyUrl() {
        return policyUrl;
    }

    public String getUserCenterUrl() {
        return userCenterUrl;
    }

    public String getVipUrl() {
        return vipUrl;
    }

    public LoginNotice getLoginNotice() {
        return loginNotice;
    }
}
