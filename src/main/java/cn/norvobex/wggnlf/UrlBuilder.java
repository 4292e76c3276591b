/*
 * Maps account-server actions and pages to addresses under the account_server value of
 * PolymerParams. The value is read again on each call, so an address set later takes effect
 * without a restart.
 */
package cn.norvobex.wggnlf;

import com.norvobex.rcdhid.primary.PolymerParams;

/** The addresses of the account server's actions and pages. */
public class UrlBuilder {
    public static final int ACTION_REGISTER = 1;
    public static final int ACTION_LOGIN = 2;
    public static final int ACTION_REAL_NAME = 3;
    public static final int ACTION_INIT = 4;
    public static final int ACTION_CHARGE_CHECK = 5;
    public static final int ACTION_PLAY_TIME = 6;
    public static final int PAGE_FIND_PASSWORD = 15;
    /**
     * Indexed by the ACTION constants, so a new action needs both a constant and an entry at that
     * index; index 0 is unused.
     */
    private static final String[] ACTIONS = {"", "register", "login", "real_name", "init", "charge_check", "play_time"};
    private static final UrlBuilder INSTANCE = new UrlBuilder();

    public static UrlBuilder getInstance() {
        return INSTANCE;
    }

    private String base() {
        return PolymerParams.getInstance().get("account_server");
    }

    /** The action's address with the query, or "" while the server's address is not known. */
    public String getUrl(int action, String query) {
        // Returning "" lets callers build requests before the address is known instead of
        // producing "/login".
        if (base().isEmpty()) {
            return "";
        }
        // For a base B, getUrl(ACTION_LOGIN, "a=1") gives "B/login?a=1", and an empty query gives
        // "B/login" with no "?". An action outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return base() + "/" + ACTIONS[action] + (query.isEmpty() ? "" : "?" + query);
    }

    /**
     * Returns a builder so the caller can append parameters. Pages other than PAGE_FIND_PASSWORD
     * stop at "B/page/". Unlike getUrl, the base is not checked, so an unknown base gives
     * "/page/".
     */
    public StringBuilder getBaseUrl(int page) {
        StringBuilder url = new StringBuilder(base()).append("/page/");
        if (page == PAGE_FIND_PASSWORD) {
            url.append("find_password");
        }
        return url;
    }
}
