/*
 * Checks on FeedbackActivity that showMessageDialog replaces an already open message dialog. After
 * two show calls and one dismiss, the first dialog must no longer be showing.
 */
package com.welvovex.electrician.exam.base;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;

import com.welvovex.electrician.exam.activity.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The waiting dialogs that the screens share. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void newMessageDialogClosesTheOpenOne() {
        BaseActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        activity.showMessageDialog("");
        // The latest dialog is taken before the second call, so first really is the dialog opened
        // first.
        Dialog first = ShadowDialog.getLatestDialog();
        activity.showMessageDialog("");
        activity.dismissMessageDialog();
        assertFalse(first.isShowing());
    }
}
