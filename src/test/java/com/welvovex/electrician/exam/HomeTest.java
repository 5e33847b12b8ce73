/*
 * Robolectric tests that build a fresh MainActivity for each test and drive the home tab by
 * clicks: the level popup, two VIP-only practice modes and the first article. Each test ends with
 * PaidBilling.reset, because vipModeWithPaidVipLaunches changes the static AppConfig.isVip. find
 * walks the view tree depth first for a TextView whose text equals the label, and click fails with
 * the label as its message when nothing matches.
 */
package com.welvovex.electrician.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welvovex.electrician.exam.activity.ExamActivity;
import com.welvovex.electrician.exam.activity.WebActivity;
import com.welvovex.electrician.exam.base.AppConfig;
import com.welvovex.electrician.exam.loginAndVip.ui.RegisterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Home tab: level choice, VIP modes and articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void reset() {
        PaidBilling.reset();
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void levelChoiceRefreshesTitleAndProgress() {
        activity.findViewById(R.id.ll_level).performClick();
        View popup = shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        // After level 3 is chosen, the test expects its title, the order-practice line showing 0
        // finished out of 2, and 3 stored as "ExamCurrentLevel" in the "Exam" preferences.
        popup.findViewById(R.id.qrb_level3).performClick();

        assertEquals("高级电工", text(R.id.tv_title).getText().toString());
        assertEquals("顺序练习\n0/2", text(R.id.qtv_order).getText().toString());
        assertEquals(3, activity.getSharedPreferences("Exam", Context.MODE_PRIVATE).getInt("ExamCurrentLevel", 0));
    }

    @Test
    public void vipModeWithoutVipPromptsAndLeadsToVip() {
        activity.findViewById(R.id.qtv_single).performClick();
        // Runs the work posted to the main looper, so anything the click queued has finished
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Without VIP the click must start no activity and show a prompt dialog instead.
        assertNull(shadowOf(activity).getNextStartedActivity());

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // No user is logged in here, and pressing "去开通" is expected to open RegisterActivity.
        click(prompt.getWindow().getDecorView(), "去开通");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void vipModeWithPaidVipLaunches() {
        PaidBilling.buyVip();
        assertTrue(AppConfig.isVip);

        // With VIP bought, the judge mode starts ExamActivity directly and carries Type 3.
        activity.findViewById(R.id.qtv_judge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("Type", 0));
    }

    @Test
    public void articleTapOpensWebPage() {
        RecyclerView list = activity.findViewById(R.id.recycler_home);
        // The first row is HomeAdapter's first article, so its title and the a1 path are the
        // expected extras.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("电工证考试报名指南", next.getStringExtra("Title"));
        assertEquals("file:///android_asset/article/a1.htm", next.getStringExtra("Path"));
    }

    private static void click(View view, String label) {
        View found = find(view, label);
        assertNotNull(label, found);
        found.performClick();
    }

    private static View find(View view, String label) {
        // contentEquals compares characters, so it matches text of any CharSequence class that has
        // the same content.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                // Returns the first match in depth-first order, so an earlier label with the same
                // text wins.
                if (found != null) return found;
            }
        return null;
    }
}
