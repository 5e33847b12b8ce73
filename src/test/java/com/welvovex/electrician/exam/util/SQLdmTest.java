/*
 * Checks SQLdm's question-bank queries on the database it prepares: paging in blocks of 20, the
 * per-day set kept in daily_exam, storing a wrong answer once, and toggling favorites. The daily
 * test also opens exam.db directly to move the stored day into the past.
 */
package com.welvovex.electrician.exam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.welvovex.electrician.exam.entity.ExamModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The question bank's rules, on the shipped exam.sql (level 1 has more than 20 questions). */
@RunWith(RobolectricTestRunner.class)
public class SQLdmTest {

    private static List<String> ids(List<ExamModel> exams) {
        return exams.stream().map(ExamModel::getIdS).collect(Collectors.toList());
    }

    @Test
    public void pagesOfTwentyContinueFromOffset() {
        int total = SQLdm.getExamCountByLevel(1);
        List<ExamModel> page0 = SQLdm.getExamByLevel(1, 0);
        // Page index 1 starts at offset 20, so for a level total of n it holds n − 20 rows; for
        // example, 26 questions leave 6.
        List<ExamModel> page1 = SQLdm.getExamByLevel(1, 1);
        assertEquals(20, page0.size());
        assertEquals(total - 20, page1.size());
        // Two rows from offset 19 must be the last of page 0 followed by the first of page 1, so
        // every query uses one order.
        assertEquals(Arrays.asList(page0.get(19).getIdS(), page1.get(0).getIdS()), ids(SQLdm.getExamsByLevelFrom(1, 2, 19)));
        assertEquals(SQLdm.getExamCountByLevelAndType(1, 0), SQLdm.getExamByLevelAndType(1, 0, 0).size());
        // The simulation set for level 1 holds every question of that level.
        assertEquals(total, SQLdm.getExamSimulationByLevel(1).size());
    }

    @Test
    public void dailySetIsKeptForTheDayAndRedrawnNextDay() {
        List<String> first = ids(SQLdm.getExamDailyByLevel(1));
        assertEquals(20, first.size());
        // A second call on the same day returns the same ids in the same order.
        assertEquals(first, ids(SQLdm.getExamDailyByLevel(1)));

        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath("exam.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Moving every stored day into the past makes the next call draw a new set, and the table
        // still holds 20 rows, so the old set is replaced, not added to.
        db.execSQL("UPDATE daily_exam SET currentDay='2000-01-01'");
        assertNotEquals(first, ids(SQLdm.getExamDailyByLevel(1)));
        assertEquals(20, DatabaseUtils.queryNumEntries(db, "daily_exam"));
        db.close();
    }

    @Test
    public void wrongAnswerIsStoredOnce() {
        ExamModel exam = SQLdm.getExamByLevel(1, 0).get(3);
        SQLdm.addWrongExam(exam);
        // Adding the same question twice still leaves one stored wrong answer.
        SQLdm.addWrongExam(exam);
        assertEquals(1, SQLdm.getWrongExamCount(1));
        assertEquals(Collections.singletonList(exam.getIdS()), ids(SQLdm.getWrongExamsByLevel(1)));
    }

    @Test
    public void toggleFavoriteFlipsAndPersists() {
        ExamModel exam = SQLdm.getExamByLevel(1, 0).get(2);
        SQLdm.toggleFavorite(exam);
        // toggleFavorite updates the passed model's flag as well as the stored row.
        assertEquals(1, exam.getFavorite());
        assertEquals(Collections.singletonList(exam.getIdS()), ids(SQLdm.getFavoriteExamsByLevel(1)));
        SQLdm.toggleFavorite(exam);
        assertEquals(0, exam.getFavorite());
        assertEquals(0, SQLdm.getFavoriteExamCount(1));
    }
}
