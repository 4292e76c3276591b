/*
 * Adapter that renders one stored User per row as a plain TextView holding the name.
 */
package cn.norvobex.wggnlf.ui.account.login;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.norvobex.wggnlf.entities.User;

import java.util.Collections;
import java.util.List;

/** The stored accounts in the login screen's drop-down, by name. */
public class SelectItemAdapter extends BaseAdapter {
    private final Context context;
    private final List<User> users;

    public SelectItemAdapter(Context context, List<User> users) {
        this.context = context;
        // A null list becomes an empty one, so getCount never dereferences null.
        this.users = users == null ? Collections.emptyList() : users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public User getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; otherwise a new one is built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Padding is in raw pixels, not dp.
        view.setPadding(24, 16, 24, 16);
        view.setText(getItem(position).getName());
        return view;
    }
}
