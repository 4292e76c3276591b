/*
 * Serves both servers' actions from one in-memory HttpServer on the host and port of
 * account_server, choosing each action by path alone. Page and download paths get fixed HTML or
 * text. Every other path gets a JSON map that answer builds under the server's lock, sent with
 * status 200 whether its code is 0 or 1. Accounts, keyed by name, and sessions, keyed by session
 * id, live only in this process's memory.
 */
package standin;

import cn.norvobex.wggnlf.util.StrUtil;
import cn.norvobex.wggnlf.util.Utils;

import com.google.gson.Gson;
import com.norvobex.rcdhid.primary.PolymerParams;
import com.norvobex.rcdhid.utils.MD5Provider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the two servers that are not here: the account server (init, register, login,
 * real name, play time, charge check, its pages) and the channel layer's server (init, login,
 * update, bans, package rules, announcement, orders, reports). It listens where
 * norvobex_sdk.properties points, keeps accounts and sessions in memory and computes each answer
 * from the request and its own settings, which a test may change.
 */
public class StandInServer {
    private static StandInServer instance;
    private static final Gson GSON = new Gson();

    /** Its own settings: known app ids, notices, bans, restricted channels, latest version, special goods, slide. */
    public final Map<String, String> settings = new ConcurrentHashMap<>(Map.of(
            "app_ids", "10001", "latest_version", "1.0.0", "update_type", "0", "special_goods", "gold_box"));
    public final List<String> reports = new ArrayList<>();
    public final Map<String, Long> playSeconds = new ConcurrentHashMap<>();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> sessions = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(100000);
    private final String base;

    static class Account {
        long uid;
        String name;
        String password;
        int type;
        int age;
        int realNameStatus;
        String sessionId;
        String timestamp;
        String sign;
    }

    private StandInServer(URI address) throws IOException {
        base = "http://" + address.getHost() + ":" + address.getPort();
        HttpServer http = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The server of this process, started on first use where the SDK's settings point. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            instance = new StandInServer(URI.create(PolymerParams.getInstance().get("account_server")));
        }
        return instance;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String text : new String[]{exchange.getRequestURI().getRawQuery(), body}) {
            for (String pair : text == null || text.isEmpty() ? new String[0] : text.split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        String path = exchange.getRequestURI().getPath();
        String type = "application/json";
        String answer;
        if (path.startsWith("/sdk/page/") || path.startsWith("/api/page/")) {
            type = "text/html";
            answer = "<html><body><h1>" + path.substring(path.lastIndexOf('/') + 1) + "</h1><p>" + form + "</p>"
                    + (path.endsWith("/cha") ? "<a href=\"norvobex://google_pay\">Google Pay</a>" : "") + "</body></html>";
        } else if (path.startsWith("/download/")) {
            type = "application/octet-stream";
            answer = "package " + path.substring(10);
        } else {
            synchronized (this) {
                answer = GSON.toJson(answer(path, form));
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> fail(String msg) {
        return map("code", 1, "msg", msg);
    }

    /** Encrypts the payload as the SDK decrypts it: AES with the even characters of md5(ts) twice. */
    private static Map<String, Object> encrypted(Object payload) {
        try {
            String ts = String.valueOf(System.currentTimeMillis());
            String token = MD5Provider.md5string(ts);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(StrUtil.getEvenStr(token + token).getBytes(StandardCharsets.UTF_8), "AES"));
            String d = Base64.getEncoder().encodeToString(cipher.doFinal(GSON.toJson(payload).getBytes(StandardCharsets.UTF_8)));
            return map("code", 0, "msg", "ok", "data", map("d", d, "ts", ts));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String setting(String key) {
        return settings.getOrDefault(key, "");
    }

    private Map<String, Object> session(Account account) {
        account.sessionId = MD5Provider.md5string(account.name + System.nanoTime());
        account.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        account.sign = MD5Provider.md5string(account.uid + account.timestamp + account.sessionId);
        sessions.put(account.sessionId, account);
        return encrypted(map("session_id", account.sessionId, "uid", account.uid, "user_name", account.name, "timestamp", account.timestamp,
                "sign", account.sign, "age", account.age, "real_name_status", account.realNameStatus,
                "is_visitor", account.type == 1 ? 1 : 0, "user_type", account.type));
    }

    private Account byUid(String uid) {
        return accounts.values().stream().filter(a -> String.valueOf(a.uid).equals(uid)).findFirst().orElse(null);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.parseInt(i < x.length ? x[i] : "0") - Integer.parseInt(i < y.length ? y[i] : "0");
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private Object answer(String path, Map<String, String> form) {
        String name = form.getOrDefault("user_name", "");
        Account account = accounts.get(name);
        Account session = sessions.get(form.getOrDefault("session_id", ""));
        Account user = byUid(form.get("user_id"));
        switch (path) {
            case "/sdk/init":
                if (!Arrays.asList(setting("app_ids").split(",")).contains(form.get("app_id"))) {
                    return fail("unknown app id " + form.get("app_id"));
                }
                Map<String, Object> data = map("agreement_url", base + "/sdk/page/agreement", "policy_url", base + "/sdk/page/policy",
                        "user_center_url", base + "/sdk/page/user_center", "vip_url", base + "/sdk/page/vip");
                if (!setting("login_notice").isEmpty()) {
                    data.put("login_notice", map("title", setting("login_notice_title"), "content", setting("login_notice")));
                }
                return map("code", 0, "msg", "ok", "data", data);
            case "/sdk/register":
                if (account != null) {
                    // a guest that comes back with its password logs in
                    return "1".equals(form.get("type")) && account.type == 1 && account.password.equals(form.get("password"))
                            ? session(account) : fail("the account name " + name + " is taken");
                }
                account = new Account();
                account.uid = ids.incrementAndGet();
                account.name = name;
                account.password = form.get("password");
                account.type = "1".equals(form.get("type")) ? 1 : 2;
                accounts.put(name, account);
                return session(account);
            case "/sdk/login":
                if (account == null || !account.password.equals(form.get("password"))) {
                    return fail("wrong account or password");
                }
                return session(account);
            case "/sdk/real_name":
                String idNumber = form.getOrDefault("id_number", "");
                if (session == null || form.getOrDefault("real_name", "").isEmpty() || !Utils.idNumberValidation(idNumber)) {
                    return fail("the real name or id number was refused");
                }
                session.age = Period.between(Utils.birthDate(idNumber), LocalDate.now()).getYears();
                session.realNameStatus = 1;
                return encrypted(map("real_name_status", "1", "age", session.age));
            case "/sdk/play_time":
                if (session == null) {
                    return fail("no such session");
                }
                long total = playSeconds.merge(session.name, Long.parseLong(form.get("seconds")), Long::sum);
                return map("code", 0, "msg", "recorded " + total + " s for " + session.name);
            case "/sdk/charge_check":
                if (session == null) {
                    return fail("not logged in");
                }
                return encrypted(map("charge_real_name_cfg", session.realNameStatus == 1 ? 0 : 2, "charge_limit_cfg", map("mode", 0),
                        "charge_nonage_cfg", map("type", session.realNameStatus == 1 && session.age < 18 ? 1 : 0)));
            case "/api/v3/init/index":
                return map("code", 0, "downtime", setting("downtime"),
                        "notice", setting("notice").isEmpty() ? null : map("title", setting("notice_title"), "content", setting("notice")));
            case "/api/v3/user/login":
                user = byUid(form.get("uid"));
                if (user == null || !form.getOrDefault("sign", "").equals(user.sign) || !form.getOrDefault("timestamp", "").equals(user.timestamp)) {
                    return fail("the sign was refused");
                }
                return map("code", 0, "new_sign", MD5Provider.md5string(user.sign + form.get("channel_id")), "f_channel", form.get("channel_name"),
                        "timestamp", user.timestamp, "guid", "g" + user.uid, "cp_ext", "", "age", user.age,
                        "adultStatus", user.realNameStatus, "isVisitors", user.type == 1 ? 1 : 0);
            case "/api/v3/user/forbids":
                boolean banned = Arrays.asList(setting("banned_users").split(",")).contains(form.get("user_id"));
                return encrypted(map("code", banned ? 1001 : 0));
            case "/api/v3/user/after_login":
                if (setting("slide_title").isEmpty() || user == null) {
                    return map("code", 1);
                }
                return map("code", 0, "time_slice", setting("time_slice"),
                        "slideshow", map("title", setting("slide_title"), "url", base + "/api/page/slide"));
            case "/api/v3/spread/index":
                if (compareVersions(form.getOrDefault("channel_version", "0"), setting("latest_version")) >= 0) {
                    return map("code", 0, "msg", "this is the latest version");
                }
                return encrypted(map("spread", map("link", base + "/download/game-" + setting("latest_version") + ".apk",
                        "type", setting("update_type"), "version", setting("latest_version"), "content", "Version " + setting("latest_version"))));
            case "/api/v3/package/check":
                String[] rule = setting("restrict." + form.get("channel_name")).split("\\|", 2);
                return rule[0].isEmpty() ? map("code", 0, "reason", 0) : map("code", 0, "reason", Integer.parseInt(rule[0]), "msg", rule.length > 1 ? rule[1] : "");
            case "/api/v3/pay/order":
                if (user == null) {
                    return fail("not logged in");
                }
                boolean special = Arrays.asList(setting("special_goods").split(",")).contains(form.get("goods_id"));
                return map("code", 0, "order_id", "N" + ids.incrementAndGet(), "special", special ? 1 : 0, "url", base + "/api/page/cha");
            case "/api/v3/report/index":
                reports.add(form.get("event") + ":" + form.get("user_id"));
                return map("code", 0);
            default:
                return fail("no such action " + path);
        }
    }
}
