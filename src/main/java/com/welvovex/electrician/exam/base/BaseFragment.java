package com.welvovex.electrician.exam.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.e_2;

/** Base fragment: inflates the layout, binds views and runs the data setup once. */

public abstract class BaseFragment extends com.qmuiteam.qmui.arch.c {
    protected Context context;
    protected FragmentActivity activity;

    /**
     * Makes initData run once per fragment instance, even when Y runs again for a recreated view.
     */
    private boolean needsInit = true;

    private e_2 messageDialog, timedDialog;

    /**
     * Runs each time N builds the view, before the view is returned.
     */
    protected void initViews() {

    }

    protected void initData() {

    }

    @Override
    protected View N() {
        activity = getActivity();
        context = getContext();
        // Inflated with no parent, so the root view gets no layout params from a container.
        View rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        ButterKnife.b(this, rootView);
        initViews();
        return rootView;
    }

    @Override
    protected void Y(View rootView) {
        super.Y(rootView);
        if (needsInit) {
            initData();
            needsInit = false;
        }
    }

    protected void registerEventBus() {
        if (!org.greenrobot.eventbus.c.c().j(this)) {
            org.greenrobot.eventbus.c.c().p(this);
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
        if (org.greenrobot.eventbus.c.c().j(this)) {
            org.greenrobot.eventbus.c.c().r(this);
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
