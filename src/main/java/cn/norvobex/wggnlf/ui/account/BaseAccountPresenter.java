/*
 * Shared base for account presenters. It validates login and identity input, unwraps encrypted
 * server replies and reports login outcomes. Each validator returns a Pair whose first value is
 * pass or fail and whose second is a localized message from ResUtils; fields are checked in a
 * fixed order and checking stops at the first failure. Replies go through decryptResult, which
 * checks the code field before decryptResponseResult derives a key from the timestamp and decrypts
 * the payload. Outcomes reach the app through the static loginCallBack on CbjinshurjabService, and
 * success data is read from its static mSession.
 */
package cn.norvobex.wggnlf.ui.account;

import android.text.TextUtils;
import android.util.Pair;

import cn.norvobex.wggnlf.CbjinshurjabService;
import cn.norvobex.wggnlf.ui.fragment.BaseView;
import cn.norvobex.wggnlf.util.Logger;
import cn.norvobex.wggnlf.util.StrUtil;
import cn.norvobex.wggnlf.util.Utils;

import com.norvobex.rcdhid.utils.Encryption;
import com.norvobex.rcdhid.utils.MD5Provider;
import com.norvobex.rcdhid.utils.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAccountPresenter {

    BaseView baseView;

    public BaseAccountPresenter(BaseView baseView) {
        this.baseView = baseView;
    }

    /**
     * Closes the view first, then reports code 0 with the session's id, timestamp, sign, age,
     * real-name status and visitor flag. Nothing is reported when mSession is null, and isLogin is
     * set only after the callback has run.
     */
    public void callBackLoginResult(){
        if (baseView != null) {
            baseView.close();
        }
        if (CbjinshurjabService.mSession != null) {
            if (CbjinshurjabService.loginCallBack != null) {
                CbjinshurjabService.loginCallBack.callback(0,String.valueOf(CbjinshurjabService.mSession.oldId),
                        CbjinshurjabService.mSession.timestamp,CbjinshurjabService.mSession.sign,
                        ResUtils.getInstance().getString("norvobex_string_login_success"),
                        CbjinshurjabService.mSession.age,CbjinshurjabService.mSession.realNameStatus,CbjinshurjabService.mSession.isVisitor);
                CbjinshurjabService.isLogin = true;
            }
        }
    }

    /**
     * Passes the given code and message with null id, timestamp and sign. It passes 0, 0 and 1 in
     * the positions the success path fills with age, real-name status and visitor flag. Unlike the
     * success path, it leaves the view open.
     */
    public void callBackLoginResultWithFail(int retCode, String retMsg){
        if (CbjinshurjabService.loginCallBack != null) {
            CbjinshurjabService.loginCallBack.callback(retCode,null,null,null,retMsg,0,0,1);
        }
    }

    /**
     * 实名和身份证校验
     *
     * @param realName 实名
     * @param idNumber 身份证
     * @return Pair
     */
    protected Pair<Boolean, String> realNameAndIdNumberValidation(String realName, String idNumber) {
        Pair<Boolean, String> result;
        // The name is checked before the ID number, so when both are empty only the name message
        // comes back.
        if (TextUtils.isEmpty(realName)) {
            result = new Pair<>(false, ResUtils.getInstance().getString("norvobex_string_name_cant_be_empty"));
        } else if (TextUtils.isEmpty(idNumber)) {
            result = new Pair<>(false, ResUtils.getInstance().getString("norvobex_string_idnum_cant_be_empty"));
        } else if (!Utils.idNumberValidation(idNumber)) {
            result = new Pair<>(false, ResUtils.getInstance().getString("norvobex_string_wrong_idcard_format"));
        } else {
            result = new Pair<>(true, ResUtils.getInstance().getString("norvobex_string_success"));
        }
        return result;
    }

    /**
     * 电话号码校验
     *
     * @param phone 电话号
     * @return Pair
     */
    protected Pair<Boolean, String> phoneValidation(String phone) {
        Pair<Boolean, String> result;
        if (TextUtils.isEmpty(phone)) {
            result = new Pair<>(false, ResUtils.getInstance().getString("norvobex_string_phone_num_cant_be_empty"));
        } else if (!Utils.phoneValidation(phone)) {
            result = new Pair<>(false, ResUtils.getInstance().getString("norvobex_string_wrong_format_of_phone_number"));
        } else {
            result = new Pair<>(true, ResUtils.getInstance().getString("norvobex_string_success"));
        }
        return result;
    }

    protected Pair<Boolean, String> phoneAndCodeValidation(String phone, String code) {
        // A failed phone check is returned unchanged, so its message takes precedence over any
        // code error.
        Pair<Boolean, String> result = phoneValidation(phone);
        if (result.first) {
            if (TextUtils.isEmpty(code)) {
                result = new Pair<>(false, ResUtils.getInstance().getString("norvobex_string_code_cant_be_empty"));
            }else {
                result = new Pair<>(true, ResUtils.getInstance().getString("norvobex_string_success"));
            }
        }
        return result;
    }

    /**
     * 用户名和密码校验
     * @param userName 用户名
     * @param pwd 密码
     * @return Pair
     */
    protected Pair<Boolean, String> userNameAndPasswordValidation(String userName, String pwd) {
        Pair<Boolean, String> result;
        // If either field is empty, the password message is returned, even when only the user name
        // is missing.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(pwd)) {
            result = new Pair<>(false, ResUtils.getInstance().getString("norvobex_string_pwd_cant_be_empty"));
        } else {
            // charAt(0) cannot throw here because the user name was found non-empty above. For
            // example, "_abc" is rejected at this step before Utils.usernameValidationForLogin
            // runs.
            String charAt = String.valueOf(userName.charAt(0));
            if ("_".equals(charAt)) {
                result = new Pair<>(false, ResUtils.getInstance().getString("norvobex_string_name_cant_start_with_"));
            }else{
                if (!Utils.usernameValidationForLogin(userName)) {
                    result = new Pair<>(false, ResUtils.getInstance().getString("norvobex_string_username_limit"));
                }else {
                    if (!Utils.passwordValidation(pwd)) {
                        result = new Pair<>(false, ResUtils.getInstance().getString("norvobex_string_pwd_limit"));
                    } else {
                        result = new Pair<>(true, ResUtils.getInstance().getString("norvobex_string_success"));
                    }
                }
            }
        }
        return result;
    }

    /**
     * 判断字符串是否为空
     *
     * @return 有值则返回–1，没有值返回位置下标
     */
    protected int checkStringNotNull(String... strings) {
        // A null array is treated as though every field were filled, so it yields -1.
        if (strings == null) return -1;
        for (int i = 0; i < strings.length; i++) {
            // Returns the index of the first null or empty argument. For example, ("a", "", "b")
            // returns 1.
            if (TextUtils.isEmpty(strings[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 解密请求结果
     *
     * @return Pair[success,result]
     */
    protected Pair<Boolean, String> decryptResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return new Pair<>(false, "result empty");
        }
        // Any JSONException, whether from malformed text or a missing code, msg, data, d or ts
        // field, becomes a false result carrying the exception message.
        try {
            JSONObject json = new JSONObject(result);
            // A non-zero code returns the server's msg as sent and skips decryption.
            if (json.getInt("code") != 0) {
                return new Pair<>(false, json.getString("msg"));
            }
            String decryptResult = decryptResponseResult(result);
            return new Pair<>(true, decryptResult);
        } catch (JSONException e) {
            e.printStackTrace();
            return new Pair<>(false, e.getMessage());
        }
    }

    /**
     * 解密请求结果，获取 data 字段，decrypt d
     */
    public String decryptResponseResult(String response) throws JSONException {
        // Throws JSONException when data, d or ts is absent. decryptResult catches it; other
        // callers must handle it themselves.
        JSONObject jsonObject = new JSONObject(response);
        String d = jsonObject.getJSONObject("data").getString("d");
        // The key comes from the MD5 string of data.ts, concatenated with itself and passed
        // through StrUtil.getEvenStr, and it is applied to data.d.
        String tsEncode = MD5Provider.md5string(jsonObject.getJSONObject("data").getString("ts"));
        String decrypt = Encryption.decrypt(d, StrUtil.getEvenStr(tsEncode + tsEncode));
        Logger.d( "decrypt result: " + decrypt);
        return decrypt;
    }

}
