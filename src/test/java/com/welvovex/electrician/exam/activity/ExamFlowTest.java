/*
 * Drives ExamActivity by taps at level 1 without VIP. Each screen opens through its LAUNCHER
 * intent with a mode number; questions are answered by tapping option views, and jumps go through
 * the answer-sheet dialog. The tests check counters, colors, the wrong and favorite lists, and the
 * trial limit. Screens share state only through the question database, so an answer given in mode
 * 4 shows up when mode 7 is opened. open() waits until the number label has a click listener or
 * the empty text shows. After each test, PaidBilling.reset signs out and clears VIP.
 */
package com.welvovex.electrician.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.welvovex.electrician.exam.MainActivity;
import com.welvovex.electrician.exam.PaidBilling;
import com.welvovex.electrician.exam.R;
import com.welvovex.electrician.exam.adapter.ExamAdapter;
import com.welvovex.electrician.exam.entity.ExamModel;
import com.welvovex.electrician.exam.util.SQLdm;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The exam screen driven by taps, at level 1 without VIP. */
@RunWith(RobolectricTestRunner.class)
public class ExamFlowTest {
    /**
     * Indexed by the option letter minus 'A', so answers A to D map to 0 to 3.
     */
    private static final int[] OPTIONS = {R.id.tv_option_a, R.id.tv_option_b, R.id.tv_option_c, R.id.tv_option_d};

    @After
    public void reset() {
        PaidBilling.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(ExamActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ExamAdapter adapter(ExamActivity activity) {
        return (ExamAdapter) ((RecyclerView) activity.findViewById(R.id.recycler_exam)).getAdapter();
    }

    /** Modes 7 and 8 load on a worker thread. */
    private static ExamActivity open(int type) throws InterruptedException {
        ExamActivity activity = Robolectric.buildActivity(ExamActivity.class,
                ExamActivity.LAUNCHER.createIntent(RuntimeEnvironment.getApplication(), type)).setup().get();
        // Polls at most 100 times with 20 ms sleeps, about two seconds. If neither sign of loading
        // appears, the activity is returned anyway and later asserts fail.
        for (int i = 0; i < 100 && !activity.findViewById(R.id.qtv_num).hasOnClickListeners()
                && activity.findViewById(R.id.tv_empty).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
        return activity;
    }

    /** Taps the right or a wrong option of question pos and returns that question's view. */
    private static View answer(ExamActivity activity, int pos, boolean right) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_exam);
        // Scrolling first makes sure the row is bound, because an unbound position has no view
        // holder.
        recycler.scrollToPosition(pos);
        idle();
        String correct = adapter(activity).getItem(pos).getAnswer();
        // A wrong pick is B when the right answer is A and A otherwise; for example, a correct "C"
        // taps A.
        String letter = right ? correct : "A".equals(correct) ? "B" : "A";
        View item = recycler.findViewHolderForAdapterPosition(pos).itemView;
        item.findViewById(OPTIONS[letter.charAt(0) - 'A']).performClick();
        idle();
        // The holder is looked up again after the click, because the row may be rebound to show
        // the result.
        return recycler.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static Dialog tapSheetNumber(ExamActivity activity, int number) {
        activity.findViewById(R.id.qtv_num).performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView grid = sheet.findViewById(R.id.recycler_answer_sheet);
        // The sheet grid has six columns, and sheet numbers are one-based, so number n is adapter
        // position n − 1.
        assertEquals(6, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        grid.findViewHolderForAdapterPosition(number - 1).itemView.performClick();
        idle();
        return sheet;
    }

    @Test
    public void orderPracticeProgressShowsOnReturn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.qtv_order).performClick();
        idle();
        // MainActivity starts the exam for a result, so the Intent comes from the for-result
        // record, not getNextStartedActivity.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ExamActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, intent).setup();
        ExamActivity exam = controller.get();
        answer(exam, 0, true);
        // Sheet number 4 is position 3, which is the progress shown on the order button after
        // return, over the level's total.
        tapSheetNumber(exam, 4);
        controller.pause().stop();
        // Robolectric does not deliver the result by itself; receiveResult passes the exam's
        // result code to main, which then refreshes its label.
        shadowOf(main).receiveResult(intent, shadowOf(exam).getResultCode(), null);
        idle();
        assertEquals("顺序练习\n3/" + SQLdm.getExamCountByLevel(1),
                ((TextView) main.findViewById(R.id.qtv_order)).getText().toString());
    }

    @Test
    public void answersAreMarkedCountedAndWrongOnesListed() throws Exception {
        ExamActivity exam = open(4);
        ExamModel first = adapter(exam).getItem(0);
        View item = answer(exam, 0, false);
        // getMyAnswer is read after answering, so the wrong pick is stored on the model, and that
        // option takes the wrong color.
        TextView mine = item.findViewById(OPTIONS[first.getMyAnswer().charAt(0) - 'A']);
        assertEquals(ContextCompat.getColor(exam, R.color.wrong), mine.getCurrentTextColor());
        TextView analysis = item.findViewById(R.id.tv_exam_analysis);
        assertEquals(View.VISIBLE, analysis.getVisibility());
        assertTrue(analysis.getText().toString().startsWith("答案：" + first.getAnswer() + "\n解析："));
        answer(exam, 1, true);
        // One right and one wrong answer give 1 and 1 on the two counters.
        assertEquals("1", text(exam, R.id.tv_correct));
        assertEquals("1", text(exam, R.id.tv_wrong));

        ExamActivity wrong = open(7);
        // Mode 7 lists exactly the one question answered wrongly, matched by id.
        assertEquals(1, adapter(wrong).getItemCount());
        assertEquals(first.getIdS(), adapter(wrong).getItem(0).getIdS());
    }

    @Test
    public void unfavoritedQuestionLeavesFavorites() throws Exception {
        // Marking the first question in mode 4 puts it in mode 8's list; unmarking it there
        // removes it from the list and shows the empty text.
        open(4).findViewById(R.id.qtv_collection).performClick();
        ExamActivity favorites = open(8);
        assertEquals(1, adapter(favorites).getItemCount());
        favorites.findViewById(R.id.qtv_collection).performClick();
        idle();
        assertEquals(0, adapter(favorites).getItemCount());
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("暂无收藏", text(favorites, R.id.tv_empty));
    }

    @Test
    public void answerSheetJumpPastFreeLimitShowsTrialEnd() throws Exception {
        ExamActivity exam = open(4);
        // Without VIP, number 7 lies past the free range: a second dialog opens on top of the
        // sheet, and the label stays at question 1.
        Dialog sheet = tapSheetNumber(exam, 7);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertNotSame(sheet, latest);
        assertTrue(latest instanceof QMUIDialog && latest.isShowing());
        assertEquals("1/" + SQLdm.getExamCountByLevel(1), text(exam, R.id.qtv_num));
    }

    @Test
    public void vipJumpLoadsPagesPastTheLoadedOnes() throws Exception {
        // buyVip signs in a user and buys VIP through PaidBilling, so every question is reachable.
        PaidBilling.buyVip();
        // The result is discarded; the call makes SQLdm prepare exam.db, because opening it
        // read-write without the create flag fails on a missing file.
        SQLdm.getExamCountByLevel(1);
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("exam.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE)) {
            // Copies 20 level-1 rows with 'b' appended to idS and the last two columns set to 0,
            // giving 20 new distinct questions. With 46 expected, the shipped level-1 total here
            // is 26.
            db.execSQL("INSERT INTO exam SELECT idS || 'b', title, selection, answer, analysis, type, level, 0, 0"
                    + " FROM exam WHERE level=1 LIMIT 20");
        }
        ExamActivity exam = open(4);
        assertEquals(20, adapter(exam).getItemCount());
        // Number 25 lies past the 20 loaded rows, so a second page of 20 is fetched in the
        // background; the loop waits for it, giving 40 rows and the label 25/46.
        tapSheetNumber(exam, 25);
        for (int i = 0; i < 100 && adapter(exam).getItemCount() == 20; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(40, adapter(exam).getItemCount());
        assertEquals("25/46", text(exam, R.id.qtv_num));
        // Reaching the end of the loaded rows fetches the page after them.
        tapSheetNumber(exam, 39);
        // Collecting ids into a set shows the final 6 rows were added once, with no duplicates: 40
        // + 6 = 46 distinct and 46 in total.
        Set<String> ids = new HashSet<>();
        for (ExamModel model : adapter(exam).getData()) {
            ids.add(model.getIdS());
        }
        assertEquals(46, ids.size());
        assertEquals(46, adapter(exam).getItemCount());
    }

    @Test
    public void emptyModeShowsEmptyText() throws Exception {
        // With no wrong answers stored, mode 7 has no rows and shows its empty text.
        ExamActivity exam = open(7);
        assertEquals(View.VISIBLE, exam.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("暂无错题", text(exam, R.id.tv_empty));
    }
}
