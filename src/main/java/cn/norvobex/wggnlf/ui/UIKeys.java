/*
 * Supplies fixed string keys grouped by kind (drawable, dimen, layout, style and color), each
 * group being a nested class that implements the UiConstants interface of the same name. Every
 * method returns a string literal spelled exactly like the method itself, so the interface method
 * and the key it yields stay in step unless one is edited without the other. An instance of each
 * nested class can be passed to the matching UiConstants setter. After that, callers read keys
 * through UiConstants.get() rather than from these classes directly.
 */
package cn.norvobex.wggnlf.ui;

public final class UIKeys {

    /**
     * Fourteen image keys. The float view icon comes in a default, a half and two hide variants,
     * and each home entry comes as an off and on pair, so adding a home entry means adding two
     * keys here and two methods in UiConstants.drawable.
     */
    public static final class drawable implements UiConstants.drawable {

        @Override
        public String norvobex_float_view_icon_default() {
            return "norvobex_float_view_icon_default";
        }

        @Override
        public String norvobex_float_view_icon_default_half() {
            return "norvobex_float_view_icon_default_half";
        }

        @Override
        public String norvobex_float_view_icon_hide_left() {
            return "norvobex_float_view_icon_hide_left";
        }

        @Override
        public String norvobex_float_view_icon_hide_right() {
            return "norvobex_float_view_icon_hide_right";
        }

        @Override
        public String norvobex_arrow() {
            return "norvobex_arrow";
        }

        @Override
        public String norvobex_dot_red() {
            return "norvobex_dot_red";
        }

        @Override
        public String norvobex_home_account_off() {
            return "norvobex_home_account_off";
        }

        @Override
        public String norvobex_home_account_on() {
            return "norvobex_home_account_on";
        }

        @Override
        public String norvobex_home_gifts_off() {
            return "norvobex_home_gifts_off";
        }

        @Override
        public String norvobex_home_gifts_on() {
            return "norvobex_home_gifts_on";
        }

        @Override
        public String norvobex_home_gonglue_off() {
            return "norvobex_home_gonglue_off";
        }

        @Override
        public String norvobex_home_gonglue_on() {
            return "norvobex_home_gonglue_on";
        }

        @Override
        public String norvobex_home_hots_off() {
            return "norvobex_home_hots_off";
        }

        @Override
        public String norvobex_home_hots_on() {
            return "norvobex_home_hots_on";
        }
    }

    /**
     * Holds a single dimension key and keeps no state, so one shared instance can serve every
     * caller.
     */
    public static final class dimen implements UiConstants.dimen {

        @Override
        public String norvobex_login_register_frame_height() {
            return "norvobex_login_register_frame_height";
        }
    }

    /**
     * Layout keys for the dialogs, float view, loading view, tips view and web view page. Changing
     * a returned literal changes the key callers receive while the method name stays the same.
     */
    public static final class layout implements UiConstants.layout {


        @Override
        public String norvobex_base_dialog() {
            return "norvobex_base_dialog";
        }

        @Override
        public String norvobex_dialog_help() {
            return "norvobex_dialog_help";
        }

        @Override
        public String norvobex_dialog_pay() {
            return "norvobex_dialog_pay";
        }

        @Override
        public String norvobex_dialog_tips() {
            return "norvobex_dialog_tips";
        }

        @Override
        public String norvobex_float_view() {
            return "norvobex_float_view";
        }

        @Override
        public String norvobex_loading() {
            return "norvobex_loading";
        }

        @Override
        public String norvobex_tips() {
            return "norvobex_tips";
        }

        @Override
        public String norvobex_webview_page() {
            return "norvobex_webview_page";
        }
    }

    /**
     * pbDialog is the one key here without the norvobex_ prefix, and it is returned exactly as
     * spelled.
     */
    public static final class style implements UiConstants.style {

        @Override
        public String norvobex_gift_dialog() {
            return "norvobex_gift_dialog";
        }

        @Override
        public String pbDialog() {
            return "pbDialog";
        }
    }

    /**
     * The single color key, matching the only method of UiConstants.color.
     */
    public static final class color implements UiConstants.color {

        @Override
        public String norvobex_area_pickerview_bg_topbar() {
            return "norvobex_area_pickerview_bg_topbar";
        }
    }

}
