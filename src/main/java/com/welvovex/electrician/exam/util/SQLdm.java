/*
 * The question bank: every query goes through db(), which opens the database on first use and
 * reopens it when the application context changes. query maps exam rows to ExamModel by column
 * position, and count runs a one-number query. The page helpers turn a page index into LIMIT and
 * OFFSET. The random, daily, wrong and favorite lists select by level, while toggleFavorite and
 * addWrongExam write back. All parameters are passed as strings bound to ? placeholders.
 */
package com.welvovex.electrician.exam.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvovex.electrician.exam.App;
import com.welvovex.electrician.exam.entity.DailyExamModel;
import com.welvovex.electrician.exam.entity.ExamModel;
import com.welvovex.electrician.exam.entity.WrongQuestionModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** The question bank: exam.db, filled from assets/exam.sql on first use. */
public final class SQLdm {
    /**
     * Page n covers rows n*20 to n*20+19 in rowid order, so page 2 uses OFFSET 40.
     */
    private static final int PAGE_SIZE = 20;
    private static SQLiteDatabase db;
    /**
     * The context db was opened with; db() compares it by reference with App's current context.
     */
    private static Context owner;

    /** A new App (as in each Robolectric test) opens its own database. */
    private static SQLiteDatabase db() {
        Context context = App.getContext();
        // Opens when there is no handle yet or App's context is a different object than before,
        // closing the old handle first so two connections do not stay open.
        if (db == null || owner != context) {
            if (db != null) {
                db.close();
            }
            owner = context;
            // onCreate runs only when exam.db is newly created. Each non-blank line of exam.sql
            // goes to execSQL, which takes one statement, so every statement in the script must
            // sit on a single line.
            db = new SQLiteOpenHelper(context, "exam.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("exam.sql"), "UTF-8"))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (!line.trim().isEmpty()) {
                                database.execSQL(line);
                            }
                        }
                    } catch (IOException e) {
                        // An unreadable asset is rethrown unchecked, so it surfaces out of
                        // getWritableDatabase.
                        throw new RuntimeException(e);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        }
        return db;
    }

    /**
     * Turns each value into text for binding, so args(3, 20) gives {"3", "20"} and a null becomes
     * "null".
     */
    private static String[] args(Object... values) {
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = String.valueOf(values[i]);
        }
        return result;
    }

    /**
     * longForQuery returns the first column of the first row, here the COUNT(*) value.
     */
    private static int count(String sql, Object... values) {
        return (int) DatabaseUtils.longForQuery(db(), sql, args(values));
    }

    /** Reads rows whose first columns are exam's, in schema order. */
    private static ArrayList<ExamModel> query(String sql, Object... values) {
        ArrayList<ExamModel> list = new ArrayList<>();
        // try-with-resources closes the cursor even if a getter throws.
        try (Cursor cursor = db().rawQuery(sql, args(values))) {
            while (cursor.moveToNext()) {
                ExamModel exam = new ExamModel();
                exam.setIdS(cursor.getString(0));
                exam.setTitle(cursor.getString(1));
                exam.setSelection(cursor.getString(2));
                exam.setAnswer(cursor.getString(3));
                exam.setAnalysis(cursor.getString(4));
                exam.setType(cursor.getInt(5));
                exam.setLevel(cursor.getInt(6));
                exam.setFavorite(cursor.getInt(7));
                exam.setPracticeTimes(cursor.getInt(8));
                list.add(exam);
            }
        }
        return list;
    }

    public static int getExamCountByLevelAndType(int level, int kind) {
        return count("SELECT COUNT(*) FROM exam WHERE level=? AND type=?", level, kind);
    }

    public static int getExamCountByLevel(int level) {
        return count("SELECT COUNT(*) FROM exam WHERE level=?", level);
    }

    public static int getWrongExamCount(int level) {
        return count("SELECT COUNT(*) FROM wrong_question WHERE level=?", level);
    }

    public static int getFavoriteExamCount(int level) {
        return count("SELECT COUNT(*) FROM exam WHERE level=? AND favorite=1", level);
    }

    public static ArrayList<ExamModel> getExamByLevelAndType(int level, int kind, int page) {
        // Example: page 1 fetches 20 rows from OFFSET 20.
        return getExamsByLevelAndType(level, kind, PAGE_SIZE, page * PAGE_SIZE);
    }

    public static ArrayList<ExamModel> getExamByLevel(int level, int page) {
        return getExamsByLevelFrom(level, PAGE_SIZE, page * PAGE_SIZE);
    }

    public static ArrayList<ExamModel> getExamsByLevelAndType(int level, int kind, int count, int offset) {
        return query("SELECT * FROM exam WHERE level=? AND type=? ORDER BY rowid LIMIT ? OFFSET ?", level, kind, count, offset);
    }

    public static ArrayList<ExamModel> getExamsByLevelFrom(int level, int count, int offset) {
        return query("SELECT * FROM exam WHERE level=? ORDER BY rowid LIMIT ? OFFSET ?", level, count, offset);
    }

    /**
     * RANDOM() gives a new draw of up to 20 on each call; a level with fewer questions returns all
     * of them.
     */
    public static ArrayList<ExamModel> getExamRandomByLevel(int level) {
        return query("SELECT * FROM exam WHERE level=? ORDER BY RANDOM() LIMIT 20", level);
    }

    /**
     * The same random draw as above with up to 100 rows, so a level with fewer questions returns
     * all of them.
     */
    public static ArrayList<ExamModel> getExamSimulationByLevel(int level) {
        return query("SELECT * FROM exam WHERE level=? ORDER BY RANDOM() LIMIT 100", level);
    }

    /** The same 20 all day: today's rows in daily_exam, drawn anew (replacing the level's old rows) when missing. */
    public static ArrayList<ExamModel> getExamDailyByLevel(int level) {
        // The day key uses the device's default time zone with Locale.US digits, so a new key
        // means a new set.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Returns today's stored ids for the level, joined to exam and ordered by daily_exam
        // rowid, so the set comes back in the order it was drawn.
        ArrayList<ExamModel> exams = query("SELECT exam.* FROM daily_exam JOIN exam ON idS=questionId"
                + " WHERE currentDay=? AND daily_exam.level=? ORDER BY daily_exam.rowid", today, level);
        // When nothing is stored for today, it draws up to 20, deletes every older row of this
        // level and stores the new ids under today's key. A level with no questions stays empty
        // and is redrawn on each call.
        if (exams.isEmpty()) {
            exams = getExamRandomByLevel(level);
            db().delete("daily_exam", "level=?", args(level));
            for (ExamModel exam : exams) {
                // DailyExamModel only carries the three values into ContentValues.
                DailyExamModel daily = new DailyExamModel();
                daily.setCurrentDay(today);
                daily.setLevel(level);
                daily.setQuestionId(exam.getIdS());
                ContentValues values = new ContentValues();
                values.put("currentDay", daily.getCurrentDay());
                values.put("level", daily.getLevel());
                values.put("questionId", daily.getQuestionId());
                db().insert("daily_exam", null, values);
            }
        }
        return exams;
    }

    public static ArrayList<ExamModel> getWrongExamsByLevel(int level) {
        // Lists wrong answers of the level in wrong_question rowid order, joined to exam so rows
        // come back as full ExamModel objects.
        return query("SELECT exam.* FROM wrong_question JOIN exam ON idS=questionId"
                + " WHERE wrong_question.level=? ORDER BY wrong_question.rowid", level);
    }

    public static void toggleFavorite(ExamModel exam) {
        // Flips the flag in memory and then writes it to every row with that idS: 0 becomes 1 and
        // 1 becomes 0.
        exam.setFavorite(1 - exam.getFavorite());
        ContentValues values = new ContentValues();
        values.put("favorite", exam.getFavorite());
        db().update("exam", values, "idS=?", args(exam.getIdS()));
    }

    public static ArrayList<ExamModel> getFavoriteExamsByLevel(int level) {
        return query("SELECT * FROM exam WHERE level=? AND favorite=1 ORDER BY rowid", level);
    }

    /** Stores a wrong answer for mode 7, once per question. */
    public static void addWrongExam(ExamModel exam) {
        WrongQuestionModel wrong = new WrongQuestionModel();
        wrong.setQuestionId(exam.getIdS());
        wrong.setLevel(exam.getLevel());
        ContentValues values = new ContentValues();
        values.put("questionId", wrong.getQuestionId());
        values.put("level", wrong.getLevel());
        // With CONFLICT_IGNORE, an insert that breaks a constraint of wrong_question is dropped
        // instead of raising an error.
        db().insertWithOnConflict("wrong_question", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
