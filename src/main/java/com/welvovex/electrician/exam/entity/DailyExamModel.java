/*
 * Mutable record tying a day string to a question id and a level; nothing here checks or links the
 * values, which callers fill in through the setters.
 */
package com.welvovex.electrician.exam.entity;

public final class DailyExamModel {
    private String currentDay;
    /**
     * Starts at 1 rather than 0, so a record whose level was never set reads as level 1; the two
     * strings start null.
     */
    private int level = 1;
    private String questionId;

    public final String getCurrentDay() {
        return this.currentDay;
    }

    public final void setCurrentDay(String currentDay) {
        this.currentDay = currentDay;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getQuestionId() {
        return this.questionId;
    }

    public final void setQuestionId(String questionId) {
        this.questionId = questionId;
    }
}
