/*
 * Builds the account server's request addresses and turns their answers into login state. Each
 * builder joins its key and value pairs into a form-encoded query and lets UrlBuilder prefix the
 * action's address; while the server address is unknown, every builder returns "". register and
 * login also remember the name and password they were given, and saveData uses those, so saveData
 * must follow the builder call of the same request. decryptResponseResult unwraps an answer before
 * saveData parses it; saveData then sets CbjinshurjabService.mSession and may store the account
 * through DbHelperImpl.
 */
package cn.norvobex.wggnlf;

import android.content.Context;

import cn.norvobex.wggnlf.entities.Session;
import cn.norvobex.wggnlf.entities.User;
import cn.norvobex.wggnlf.support.db.DbException;
import cn.norvobex.wggnlf.support.db.DbHelperImpl;
import cn.norvobex.wggnlf.util.Logger;
import cn.norvobex.wggnlf.util.StrUtil;

import com.norvobex.rcdhid.urlRequest.ApiModel;
import com.norvobex.rcdhid.utils.Encryption;
import com.norvobex.rcdhid.utils.MD5Provider;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the account server's requests (each is the address that HttpRequestManager sends) and
 * keeps what their answers give: the session and the stored account.
 */
public class ApiClient {
    /**
     * Created once from the first caller's context; later getInstance calls ignore their argument.
     */
    private static ApiClient instance;
    private final Context context;
    private String accountName;
    private String accountPassword;

    private ApiClient(Context context) {
        // The application context is kept so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new ApiClient(context);
        }
        return instance;
    }

    /**
     * Takes pairs as key, value, key, value, so the count must be even. A LinkedHashMap keeps the
     * keys in the order given; a repeated key keeps its first position but its last value. For
     * example, init passes app_id, from_id and game_id, and the encoded pairs become the query
     * after UrlBuilder's init address.
     */
    private static String url(int action, String... pairs) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return UrlBuilder.getInstance().getUrl(action, ApiModel.encodeForm(params));
    }

    private static String sessionId() {
        // Without a session the session_id parameter is sent as an empty string.
        return CbjinshurjabService.mSession == null ? "" : CbjinshurjabService.mSession.sessionId;
    }

    public String init(String appId, String fromId, String pfGameId) {
        return url(UrlBuilder.ACTION_INIT, "app_id", appId, "from_id", fromId, "game_id", pfGameId);
    }

    public String chargeCheck(int amount, String uid) {
        return url(UrlBuilder.ACTION_CHARGE_CHECK, "amount", String.valueOf(amount), "uid", uid, "session_id", sessionId());
    }

    public String addRealName(int type, String sessionId, String realName, String idNumber, String source) {
        return url(UrlBuilder.ACTION_REAL_NAME, "type", String.valueOf(type), "session_id", sessionId,
                "real_name", realName, "id_number", idNumber, "source", source);
    }

    public String uploadAccountTimes(String userName, String token, long seconds) {
        return url(UrlBuilder.ACTION_PLAY_TIME, "user_name", userName, "session_id", token, "seconds", String.valueOf(seconds));
    }

    /** Type 1 makes a guest account (a guest that exists already logs in with its password). */
    public String register(String userName, String password, int type) {
        accountName = userName;
        accountPassword = password;
        return url(UrlBuilder.ACTION_REGISTER, "user_name", userName, "password", password, "type", String.valueOf(type));
    }

    public String login(int type, String userName, String password) {
        accountName = userName;
        accountPassword = password;
        return url(UrlBuilder.ACTION_LOGIN, "user_name", userName, "password", password, "type", String.valueOf(type));
    }

    /** The answer's data.d, decrypted with the key from data.ts. */
    public String decryptResponseResult(String json) throws JSONException {
        JSONObject data = new JSONObject(json).getJSONObject("data");
        String token = MD5Provider.md5string(data.getString("ts"));
        // The decryption key comes from the MD5 string of data.ts, doubled and passed through
        // StrUtil.getEvenStr. A missing data, ts or d field throws JSONException to the caller.
        return Encryption.decrypt(data.getString("d"), StrUtil.getEvenStr(token + token));
    }

    /**
     * Makes the session of a decrypted login or register answer and, when {@code remember} is 1,
     * stores the account of that request as the one used last, typed as the server says.
     */
    public void saveData(int userType, int remember, String decryptedResult) {
        // session_id, uid, timestamp and sign are required, so a missing one throws before
        // mSession is replaced and the previous session stays. user_name falls back to the name of
        // the last request, and the three optInt fields default to 0.
        try {
            JSONObject result = new JSONObject(decryptedResult);
            Session session = new Session();
            session.sessionId = result.getString("session_id");
            session.oldId = result.getLong("uid");
            session.userName = result.optString("user_name", accountName);
            session.timestamp = result.getString("timestamp");
            session.sign = result.getString("sign");
            session.age = result.optInt("age");
            session.realNameStatus = result.optInt("real_name_status");
            session.isVisitor = result.optInt("is_visitor");
            CbjinshurjabService.mSession = session;
            if (remember == 1) {
                // The stored password is the one given to the last register or login call. The
                // type is the answer's user_type, or userType when the answer has none. If the
                // database write fails, mSession has already been set and the error is only
                // logged.
                DbHelperImpl.getInstance(context, null).save(new User(session.userName, accountPassword, result.optInt("user_type", userType)));
            }
        } catch (JSONException | DbException e) {
            Logger.e("ApiClient", "saveData: " + e);
        }
    }
}
