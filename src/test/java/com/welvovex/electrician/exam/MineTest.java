/*
 * Drives the mine tab of MainActivity by tapping its labels, icons and menu rows, catching the
 * Intent each tap starts and building the target activity from it. Sign-in state lives in the
 * UserManager singleton, and VIP lives both there and in the static AppConfig.isVip. That state
 * outlives any one activity, so tearDown uses PaidBilling.reset to install a plain Billing, sign
 * out and clear the VIP flag. The mine view is kept from setUp, so later sign-in and sign-out
 * changes show up on the same personal label that personal() reads.
 */
package com.welvovex.electrician.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovex.electrician.exam.activity.AboutUsActivity;
import com.welvovex.electrician.exam.activity.FeedbackActivity;
import com.welvovex.electrician.exam.activity.PrivacyActivity;
import com.welvovex.electrician.exam.adapter.MineMenuAdapter;
import com.welvovex.electrician.exam.base.AppConfig;
import com.welvovex.electrician.exam.loginAndVip.ui.RegisterActivity;
import com.welvovex.electrician.exam.loginAndVip.ui.UserActivity;
import com.welvovex.electrician.exam.loginAndVip.ui.VipActivity;
import com.welvovex.electrician.exam.manager.UserManager;
import com.welvovex.electrician.exam.util.SettingsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Billing;
import standin.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private MainActivity main;
    private View mine;

    @Before
    public void setUp() {
        // The tab tap only queues the fragment change; the looper must be idled before
        // findFragmentByTag can see the "mine" fragment.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_mine).performClick();
        idle();
        mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
    }

    @After
    public void tearDown() {
        PaidBilling.reset();
    }

    private static void idle() {
        // Under Robolectric's paused looper, posted work runs only when idled, so every tap is
        // followed by this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps view, returns the activity that started. */
    private Intent tap(View view) {
        view.performClick();
        idle();
        // getNextStartedActivity hands back and removes the oldest recorded start, so it returns
        // null if the tap started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent tapRow(int position) {
        RecyclerView rv = mine.findViewById(R.id.recycler_mine);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen can be tapped.
        return tap(rv.findViewHolderForAdapterPosition(position).itemView);
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The activity is built from the captured Intent but is not started by main, so any change
        // main shows afterwards comes through shared state, not an activity result.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The same helper serves both the register and the login button; only the button id differs.
     */
    private static void submit(Activity screen, String name, String password, int button) {
        ((EditText) screen.findViewById(R.id.et_username)).setText(name);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(button).performClick();
        idle();
    }

    private String personal() {
        return ((TextView) mine.findViewById(R.id.tv_personal)).getText().toString();
    }

    @Test
    public void signInAndOut() {
        Intent intent = tap(mine.findViewById(R.id.tv_personal));
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        // The default passed is true, so this passes only if the Intent carries ToVip set to
        // false.
        assertFalse(intent.getBooleanExtra("ToVip", true));

        RegisterActivity register = open(RegisterActivity.class, intent);
        // An empty password leaves the user signed out; the later nonempty one registers, finishes
        // the screen and puts the name on the personal label.
        submit(register, "zhang", "", R.id.btn_register);
        assertFalse(UserManager.getInstance().isLogin());
        submit(register, "zhang", "123", R.id.btn_register);
        assertTrue(register.isFinishing());
        assertEquals("zhang", personal());

        // Clearing the user signs out but leaves the registered account, so the login button can
        // be checked against the stored password: "124" is refused and "123" accepted.
        UserManager.getInstance().setUser(null);
        register = open(RegisterActivity.class, intent);
        submit(register, "zhang", "124", R.id.btn_login);
        assertFalse(UserManager.getInstance().isLogin());
        submit(register, "zhang", "123", R.id.btn_login);
        assertTrue(UserManager.getInstance().isLogin());

        // While signed in, the same label routes to UserActivity instead, and its logout button
        // brings the label back to the signed-out text.
        intent = tap(mine.findViewById(R.id.tv_personal));
        assertEquals(UserActivity.class.getName(), intent.getComponent().getClassName());
        open(UserActivity.class, intent).findViewById(R.id.btn_logout).performClick();
        idle();
        assertEquals("登录/注册", personal());
    }

    @Test
    public void vipRoutesByLoginAndNeedsPayment() {
        Intent intent = tap(mine.findViewById(R.id.iv_vip));
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        RegisterActivity register = open(RegisterActivity.class, intent);
        submit(register, "li", "1", R.id.btn_register);
        // Registering from the VIP route starts VipActivity from the register screen, so it is
        // read from that activity's own shadow.
        assertEquals(VipActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        intent = tap(mine.findViewById(R.id.iv_vip));
        assertEquals(VipActivity.class.getName(), intent.getComponent().getClassName());
        VipActivity vip = open(VipActivity.class, intent);
        // With the plain Billing from reset the purchase leaves both VIP flags false; with
        // PaidBilling, whose purchase returns true, both become true.
        vip.findViewById(R.id.btn_vip).performClick();
        idle();
        assertFalse(UserManager.getInstance().isVip() || AppConfig.isVip);

        Billing.service = new PaidBilling();
        vip.findViewById(R.id.btn_vip).performClick();
        idle();
        assertTrue(UserManager.getInstance().isVip() && AppConfig.isVip);
    }

    @Test
    public void rowsOpenTheirScreens() {
        // Row positions follow the menu order: 1 feedback, 2 about, 3 and 4 the privacy screen
        // with Type 0 and 1, and 5 the recommendation toggle.
        FeedbackActivity feedback = open(FeedbackActivity.class, tapRow(1));
        // Submitting with an empty field keeps the screen open; with text, the message reaches
        // FeedbackServer.messages and a toast confirms.
        feedback.findViewById(R.id.btn_submit).performClick();
        idle();
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("题目有误");
        feedback.findViewById(R.id.btn_submit).performClick();
        idle();
        assertTrue(FeedbackServer.messages.contains("题目有误"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        AboutUsActivity about = open(AboutUsActivity.class, tapRow(2));
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        for (int type = 0; type < 2; type++) {
            Intent intent = tapRow(3 + type);
            // The -1 default makes a missing Type extra fail; type 0 must load privacy.htm and
            // type 1 agreement.htm from assets.
            assertEquals(type, intent.getIntExtra("Type", -1));
            WebView web = open(PrivacyActivity.class, intent).findViewById(R.id.web_view);
            assertEquals(type == 0 ? "file:///android_asset/privacy.htm" : "file:///android_asset/agreement.htm",
                    shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void recommendToggleFlips() {
        RecyclerView rv = mine.findViewById(R.id.recycler_mine);
        // Each tap on row 5 flips SettingsManager's flag and swaps the row's icon id; the first
        // tap turns it off, so recommendation starts on.
        tapRow(5);
        assertFalse(SettingsManager.isPersonalizedRecommend());
        // The adapter's item for this row is an icon resource id, which is why it is unboxed and
        // compared with a mipmap id.
        assertEquals(R.mipmap.icon_set_notice_close, (int) ((MineMenuAdapter) rv.getAdapter()).getItem(5));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        tapRow(5);
        assertTrue(SettingsManager.isPersonalizedRecommend());
        assertEquals(R.mipmap.icon_set_notice_open, (int) ((MineMenuAdapter) rv.getAdapter()).getItem(5));
    }
}
