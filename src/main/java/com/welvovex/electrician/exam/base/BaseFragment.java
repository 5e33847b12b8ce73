package com.welvovex.electrician.exam.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.arch.QMUIFragment;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.greenrobot.eventbus.EventBus;

/** Base fragment: inflates the layout, binds views and runs the data setup once. */

public abstract class BaseFragment extends QMUIFragment {
    protected Context context;
    protected FragmentActivity activity;

    /**
     * Makes initData run once per fragment instance, even when onViewCreated runs again for a recreated view.
     */
    private boolean needsInit = true;

    private QMUITipDialog messageDialog, timedDialog;

    /**
     * Runs each time onCreateView builds the view, before the view is returned.
     */
    protected void initViews() {

    }

    protected void initData() {

    }

    @Override
    protected View onCreateView() {
        activity = getActivity();
        context = getContext();
        // Inflated with no parent, so the root view gets no layout params from a container.
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        if (needsInit) {
            initData();
            needsInit = false;
        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void onSystemPermissionReturned() {
        System.out.println("BaseFragment-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: returning from the system permission page
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        if (timedDialog != null) {
            timedDialog.cancel();
            timedDialog = null;
        }
        if (messageDialog != null) {
            messageDialog.cancel();
            messageDialog = null;
        }
    }

    protected abstract int getLayoutId();
}
