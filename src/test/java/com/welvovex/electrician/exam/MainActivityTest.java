/*
 * Starts MainActivity under Robolectric, prints the visible text of its whole view tree, then
 * checks the home tab's label and content. It also checks that tapping the tools and mine tab
 * labels shows the fragment with the matching tag and hides the one shown before. Fragments are
 * found by the tags "home", "tools" and "mine", so the tab switching has to add them under exactly
 * those tags.
 */
package com.welvovex.electrician.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app starts on MainActivity with its three tabs. Run alone, it prints what the first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndSwitchesTabs() {
        // setup() runs create, start and resume, so the tab fragments are attached before any of
        // them is looked up.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder screen = new StringBuilder();
        // The decor view is the window root, so the dump covers everything drawn, not just the
        // content layout.
        print(activity.getWindow().getDecorView(), screen);
        System.out.println("First screen:\n" + screen);

        assertEquals("首页", ((TextView) activity.findViewById(R.id.tv_tab_home)).getText().toString());
        assertTrue(screen.toString().contains("顺序练习"));
        assertTrue(tab(activity, "home").isVisible());
        assertFalse(tab(activity, "tools").isVisible());

        activity.findViewById(R.id.tv_tab_tools).performClick();
        assertTrue(tab(activity, "tools").isVisible());
        assertFalse(tab(activity, "home").isVisible());

        activity.findViewById(R.id.tv_tab_mine).performClick();
        assertTrue(tab(activity, "mine").isVisible());
    }

    /**
     * Returns null when no fragment has the tag, so a later isVisible call throws instead of
     * failing an assertion.
     */
    private static Fragment tab(MainActivity activity, String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void print(View view, StringBuilder out) {
        // An invisible or gone view stops the walk for its whole subtree, so no child under it is
        // ever printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty text views add no line, and newlines inside a text become spaces so each view
        // takes one line of the dump.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
    }
}
