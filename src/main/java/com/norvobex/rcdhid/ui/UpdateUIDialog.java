/*
 * Parses the server's update JSON (content, link and type) and wraps a NoticeDialog whose button
 * starts DljinshurjabService with the link. Text that isn't JSON becomes an empty object, so the
 * dialog still shows, with empty content and an empty link.
 */
package com.norvobex.rcdhid.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norvobex.rcdhid.kmkpbu.DljinshurjabService;
import com.norvobex.rcdhid.utils.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** Offers the update that the layer's server names; its button downloads it. Type "1" is a forced update. */
public class UpdateUIDialog {
    private final NoticeDialog dialog;

    public UpdateUIDialog(Activity activity, String json) {
        JSONObject spread;
        try {
            spread = new JSONObject(json);
        } catch (JSONException e) {
            spread = new JSONObject();
        }
        // optString gives "" for a missing link, and that "" is still passed to the service as its
        // URL.
        String link = spread.optString("link");
        ResUtils res = ResUtils.getInstance();
        dialog = new NoticeDialog(activity, res.getString("norvobex_string_update_title"), spread.optString("content"),
                res.getString("norvobex_string_update_now"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startService(
                                new Intent(activity, DljinshurjabService.class).putExtra(DljinshurjabService.EXTRA_URL, link));
                    }
                });
        // Type "1" makes the dialog uncancelable; "0", a missing type or any other value leaves it
        // cancelable.
        dialog.setCancelable(!"1".equals(spread.optString("type")));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
