/*
 * Base for the app's screens: onCreate sets the status bar style, plays the entry animation,
 * inflates the subclass layout, binds views with ButterKnife and then calls init, while finish
 * plays the matching exit animation. Two tip-dialog slots, one for loading messages and one for
 * one-second tips, each keep only their latest dialog, and onDestroy cancels both after dropping
 * any EventBus registration. Activity results with request code 1025 go to
 * onSystemPermissionReturned and all others to handleActivityResult. The VIP dialogs and
 * openVipPage send the user to the VIP page or to registration depending on login state.
 */
package com.welvovex.electrician.exam.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.welvovex.electrician.exam.R;
import com.qmuiteam.qmui.arch.QMUIActivity;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.welvovex.electrician.exam.loginAndVip.ui.RegisterActivity;
import com.welvovex.electrician.exam.loginAndVip.ui.VipActivity;
import com.welvovex.electrician.exam.manager.UserManager;

import org.greenrobot.eventbus.EventBus;

/** Activity基类：页面切换动画、状态栏模式、ButterKnife绑定、提示对话框以及EventBus注册。 */
public abstract class BaseActivity extends QMUIActivity {

    /**
     * messageDialog holds the current loading dialog and timedDialog the current one-second tip;
     * each show method closes the previous dialog in its slot before replacing it.
     */
    private QMUITipDialog messageDialog, timedDialog;

    /**
     * Both fields point at this activity and are set in onCreate before init runs, so they are
     * null until then.
     */
    protected BaseActivity baseActivity;
    protected Context context;

    protected abstract int getLayoutId();

    /**
     * Called at the end of onCreate, after the layout is set and ButterKnife has bound the views,
     * so bound fields are usable here.
     */
    protected abstract void init();

    /**
     * Hook run before setContentView, for work that must happen before the layout is inflated.
     */
    protected void initBeforeLayout() {
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void dismissTimedDialog() {
        if (timedDialog != null && timedDialog.isShowing()) {
            timedDialog.dismiss();
        }
    }

    /**
     * Leaves the field set; the show methods clear it themselves, and onDestroy cancels whatever
     * is still held.
     */
    protected void dismissMessageDialog() {
        if (messageDialog != null) {
            messageDialog.dismiss();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation is set right after finish so it replaces the default close
        // transition, pairing with the push-left entry set in onCreate.
        overridePendingTransition(R.anim.back_enter, R.anim.back_exit);
    }

    /**
     * Subclasses return true to draw under a translucent status bar; otherwise onCreate puts the
     * status bar in light mode.
     */
    protected boolean usesTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (usesTransparentStatusBar())
            QMUIStatusBarHelper.translucent(this);
        else
            QMUIStatusBarHelper.setStatusBarLightMode(this);
        context = this;
        baseActivity = this;
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        initBeforeLayout();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        init();
    }

    protected void registerEventBus() {
        // Registration is opt-in; the isRegistered guard lets subclasses call this more than once
        // without EventBus rejecting a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // A dismiss still posted from showTimedToast or showTimedTip then finds its dialog closed
        // and does nothing.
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
        dismissTimedDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL);
        builder.setTipWord(msg);
        timedDialog = builder.create();
        timedDialog.show();
        // This dialog, and not a later one, closes 1000 ms later through the given view's queue,
        // so view must not be null.
        view.postDelayed(timedDialog::dismiss, 1000);
    }

    protected void showMessageDialog(String msg) {
        dismissMessageDialog();
        messageDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        messageDialog = builder.create();
        messageDialog.show();
    }

    /**
     * Same loading dialog as showMessageDialog but built with create(false), which makes it not
     * cancelable, so the caller must close it with dismissMessageDialog.
     */
    protected void showNonCancelableDialog(String msg) {
        dismissMessageDialog();
        messageDialog = null;
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
        builder.setTipWord(msg);
        messageDialog = builder.create(false);
        messageDialog.show();
    }

    /**
     * Same flow as showTimedToast with an info icon instead of a fail icon; view must likewise not
     * be null.
     */
    protected void showTimedTip(View view,String msg) {
        dismissTimedDialog();
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this);
        builder.setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO);
        builder.setTipWord(msg);
        timedDialog = builder.create();
        timedDialog.show();
        view.postDelayed(timedDialog::dismiss, 1000);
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

    /** Tells a user without VIP that the free questions are used up, and leads to the VIP page. */
    protected void showTrialEndDialog() {
        showVipDialog("试用结束", "非VIP用户只能免费体验5题，开通VIP后可练习全部题目");
    }

    protected void showUnlockDialog() {
        showVipDialog("解锁全部题目", "开通VIP即可解锁全部题目");
    }

    /**
     * Both actions dismiss the dialog; the confirming one then calls openVipPage with this
     * activity as the context.
     */
    private void showVipDialog(String title, String msg) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(title)
                .setMessage(msg)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("去开通", (dialog, index) -> {
                    dialog.dismiss();
                    openVipPage(this);
                })
                .show();
    }

    /** VipActivity when logged in, else registration that goes on to VIP. */
    public static void openVipPage(Context context) {
        if (UserManager.getInstance().isLogin())
            context.startActivity(new Intent(context, VipActivity.class));
        else
            RegisterActivity.Companion.start(context, true);
    }

    /** Shows the title in the topbar, with a back button that closes the screen. */
    protected void initTopBar(String title) {
        // The layout must contain a QMUITopBarLayout with id topbar, or the setTitle call fails on
        // a null view.
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle(title);
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
    }

    /** Stand-in: there is no ad network here, so no banner is shown. */
    protected void loadBanner(FrameLayout container) {
        container.setVisibility(View.GONE);
    }
}
