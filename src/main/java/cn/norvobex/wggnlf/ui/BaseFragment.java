/*
 * Base for the SDK's screen fragments, with a fixed build sequence run from onCreateView and view
 * lookups done by resource name through ResUtils. A subclass must inflate its layout with
 * setContentView during loadViewLayout. The inflater and container exist only once onCreateView
 * starts, and every findViewById reads the inflated view. Loading dialogs are shown and dismissed
 * on the UI thread, and close finishes the host activity.
 */
package cn.norvobex.wggnlf.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvobex.wggnlf.ui.dialog.LoadingDialog;
import cn.norvobex.wggnlf.ui.dialog.TipsWithThreeActionsDialog;
import cn.norvobex.wggnlf.ui.fragment.BaseView;

import com.norvobex.rcdhid.utils.ResUtils;
import com.norvobex.rcdhid.utils.UIUtil;

/**
 * An account screen: builds its view in the order getExtraParams, loadViewLayout, findViewById,
 * setListener, processLogic, with the layouts and views found by name.
 */
public abstract class BaseFragment<T> extends Fragment implements View.OnClickListener, BaseView<T> {
    /**
     * Set in onAttach; the cast throws if the fragment is attached to a context that is not an
     * Activity.
     */
    protected Activity mActivity;
    private LayoutInflater inflater;
    private ViewGroup container;
    private View contentView;
    /**
     * Holds at most one loading dialog; it is only touched inside runOnUiThread blocks.
     */
    private Dialog loadingDialog;

    protected abstract void getExtraParams();

    protected abstract void loadViewLayout();

    protected abstract void findViewById();

    protected abstract void setListener();

    protected abstract void processLogic();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        getExtraParams();
        loadViewLayout();
        findViewById();
        setListener();
        processLogic();
        // Null if loadViewLayout never called setContentView.
        return contentView;
    }

    /** The container of the account screens in LgjinshurjabActivity. */
    public static int getContentId() {
        return ResUtils.getInstance().getId("norvobex_content");
    }

    protected void setContentView(String layoutName) {
        // attachToRoot is false, so the container supplies layout params but the fragment manager
        // adds the view itself.
        contentView = inflater.inflate(ResUtils.getInstance().getLayoutId(layoutName), container, false);
    }

    protected View findViewById(String idName) {
        return findViewById(ResUtils.getInstance().getId(idName));
    }

    protected View findViewById(int id) {
        return contentView.findViewById(id);
    }

    protected void toast(String msg) {
        UIUtil.toastShortOnMain(mActivity, msg);
    }

    protected void showLoading(String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses any earlier dialog first, so a second showLoading does not leave an
                // orphaned dialog on screen.
                dismissLoadingNow();
                loadingDialog = LoadingDialog.show(mActivity, msg, false);
            }
        });
    }

    protected void dismissLoading() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingNow();
            }
        });
    }

    private void dismissLoadingNow() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    protected void requestPermissions(String[] permissions, boolean required, PermissionFragment.PermissionListener listener) {
        PermissionFragment.request(mActivity, permissions, listener);
    }

    /** Whether the screen handled the back key. */
    public boolean onBackPressed() {
        return false;
    }

    /** Ends the account screens, unless a notice still stands for the user to read. */
    @Override
    public void close() {
        // Queued through runOnUiThread, so when called off the UI thread the dismissal runs after
        // this method returns.
        dismissLoading();
        if (mActivity != null && !TipsWithThreeActionsDialog.isShowing()) {
            mActivity.finish();
        }
    }
}
