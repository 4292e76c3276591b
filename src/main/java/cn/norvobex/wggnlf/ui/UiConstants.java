/*
 * Holds one process-wide registry of key providers, one per resource kind, reached through get().
 * The five provider fields start as null and stay null until the matching setter is called, so any
 * getter called before that returns null. The nested interfaces declare the key methods each
 * provider must implement. UIKeys supplies implementations that return the key names as strings.
 */
package cn.norvobex.wggnlf.ui;

public class UiConstants {

    /**
     * Created eagerly when the class loads, so get() never returns null. The setters replace
     * providers on this one shared instance, so a change made by one caller is seen by every
     * other.
     */
    private static UiConstants uiKey = new UiConstants();

    private color color;
    private dimen dimen;
    private drawable drawable;
    private layout layout;
    private style style;

    public static UiConstants get() {
        return uiKey;
    }

    public color getColor() {
        return color;
    }

    public void setColor(color color) {
        this.color = color;
    }

    public dimen getDimen() {
        return dimen;
    }

    public void setDimen(dimen dimen) {
        this.dimen = dimen;
    }

    public drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(drawable drawable) {
        this.drawable = drawable;
    }

    public layout getLayout() {
        return layout;
    }

    public void setLayout(layout layout) {
        this.layout = layout;
    }

    public style getStyle() {
        return style;
    }

    public void setStyle(style style) {
        this.style = style;
    }

    /**
     * Each nested interface lists the keys of one kind. Adding a method here forces every
     * implementing class, including the matching one in UIKeys, to add it too.
     */
    public interface drawable {
        String norvobex_float_view_icon_default();
        String norvobex_float_view_icon_default_half();
        String norvobex_float_view_icon_hide_left();
        String norvobex_float_view_icon_hide_right();
        String norvobex_arrow();
        String norvobex_dot_red();
        String norvobex_home_account_off();
        String norvobex_home_account_on();
        String norvobex_home_gifts_off();
        String norvobex_home_gifts_on();
        String norvobex_home_gonglue_off();
        String norvobex_home_gonglue_on();
        String norvobex_home_hots_off();
        String norvobex_home_hots_on();
    }

    public interface dimen {
        String norvobex_login_register_frame_height();
    }

    public interface layout {
        String norvobex_base_dialog();
        String norvobex_dialog_help();
        String norvobex_dialog_pay();
        String norvobex_dialog_tips();
        String norvobex_float_view();
        String norvobex_loading();
        String norvobex_tips();
        String norvobex_webview_page();
    }

    public interface style {
        String norvobex_gift_dialog();
        String pbDialog();

    }

    public interface color {
        String norvobex_area_pickerview_bg_topbar();
    }

}
