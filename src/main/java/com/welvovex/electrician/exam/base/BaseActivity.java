package com.welvovex.electrician.exam.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.welvovex.electrician.exam.R;
import com.qmuiteam.qmui.widget.dialog.e_2;

import f.e.a.p.l;

/** Activity基类：页面切换动画、状态栏模式、ButterKnife绑定、提示对话框以及EventBus注册。 */
public abstract class BaseActivity extends com.qmuiteam.qmui.arch.b {

    private e_2 messageDialog, timedDialog;

    protected BaseActivity baseActivity;
    protected Context context;

    protected abstract int getLayoutId();

    protected abstract void init();

    protected void initBeforeLayout() {
    }

    /**
     * Receives every result except request code 1025, which goes to onSystemPermissionReturned
     * instead.
     */
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void dismissTimedDialog() {
        if (timedDialog != null && timedDialog.isShowing()) {
            timedDialog.dismiss();
        }
    }

    protected void dismissMessageDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The back animation is applied after super.finish(), so every close uses
        // back_enter/back_exit.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /**
     * Subclasses return true to take the first status-bar branch in onCreate. It is read only
     * once, before the layout is set.
     */
    protected boolean usesTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initBeforeLayout runs before setContentView, and init runs last, after
        // the layout is in place.
        super.onCreate(savedInstanceState);
        if (usesTransparentStatusBar())
            l.m(this);
        else
            l.l(this);
        context = this;
        baseActivity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        initBeforeLayout();
        setContentView(getLayoutId());
        ButterKnife.a(this);
        init();
    }

    protected void registerEventBus() {
        if (!org.greenrobot.eventbus.c.c().j(this)) {
            org.greenrobot.eventbus.c.c().p(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (org.greenrobot.eventbus.c.c().j(this)) {
            org.greenrobot.eventbus.c.c().r(this);
        }
        super.onDestroy();
        // The fields are nulled here, so a dismissTimedDialog still posted from showTimedToast or
        // showTimedTip finds null and does nothing.
        if (timedDialog != null) {
            timedDialog.cancel();
            timedDialog = null;
        }
        if (messageDialog != null) {
            messageDialog.cancel();
            messageDialog = null;
        }
    }

    protected void showTimedToast(View view,String msg) {
        e_2.a builder = new e_2.a(this);
        builder.f(3);
        builder.g(msg);
        timedDialog = builder.a();
        timedDialog.show();
        // The dialog closes 1000 ms later through the given view's queue, so view must not be
        // null.
        view.postDelayed(this::dismissTimedDialog, 1000);
    }

    protected void showMessageDialog(String msg) {
        messageDialog = null;
        e_2.a builder = new e_2.a(this);
        builder.f(1);
        builder.g(msg);
        messageDialog = builder.a();
        messageDialog.show();
    }

    protected void showNonCancelableDialog(String msg) {
        messageDialog = null;
        e_2.a builder = new e_2.a(this);
        builder.f(1);
        builder.g(msg);
        messageDialog = builder.b(false);
        messageDialog.show();
    }

    protected void showTimedTip(View view,String msg) {
        e_2.a builder = new e_2.a(this);
        builder.f(4);
        builder.g(msg);
        timedDialog = builder.a();
        timedDialog.show();
        view.postDelayed(this::dismissTimedDialog, 1000);
    }

    protected void onSystemPermissionReturned() {
        System.out.println("BaseActivity-turnSystemPermissionBack");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1025: returning from the system permission page
        if (requestCode == 1025) {
            onSystemPermissionReturned();
        } else {
            handleActivityResult(requestCode, resultCode, data);
        }
    }
}
