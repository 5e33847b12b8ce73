/*
 * Mutable record for one exam question: its text, choices, answer and analysis, plus the user's
 * own answer and progress flags. Nothing here parses or checks the strings or compares myAnswer
 * with answer; callers keep isCorrect and isDone in step.
 */
package com.welvovex.electrician.exam.entity;

public final class ExamModel {
    private String analysis;
    private String answer;
    private int favorite;
    private String idS;
    private boolean isCorrect;
    private boolean isDone;
    /**
     * Defaults to 1 like the other level fields in this package; every other int field starts at 0
     * and both booleans start false.
     */
    private int level = 1;
    private String myAnswer;
    private int practiceTimes;
    /**
     * Held as one raw string; splitting it into separate choices is left to callers.
     */
    private String selection;
    private String title;
    /**
     * Plain int with no range check; any value is stored as given.
     */
    private int type;

    public final String getIdS() {
        return this.idS;
    }

    public final void setIdS(String idS) {
        this.idS = idS;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSelection() {
        return this.selection;
    }

    public final void setSelection(String selection) {
        this.selection = selection;
    }

    public final String getAnswer() {
        return this.answer;
    }

    public final void setAnswer(String answer) {
        this.answer = answer;
    }

    public final String getAnalysis() {
        return this.analysis;
    }

    public final void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final int getFavorite() {
        return this.favorite;
    }

    public final void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public final String getMyAnswer() {
        return this.myAnswer;
    }

    public final void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    /**
     * Boolean getters take the is-prefix form and setters drop it, so the fields isCorrect and
     * isDone are reached through isCorrect and setCorrect, isDone and setDone.
     */
    public final boolean isCorrect() {
        return this.isCorrect;
    }

    public final void setCorrect(boolean isCorrect) {
        this.isCorrect = isCorrect;
    }

    public final int getPracticeTimes() {
        return this.practiceTimes;
    }

    public final void setPracticeTimes(int practiceTimes) {
        this.practiceTimes = practiceTimes;
    }

    public final boolean isDone() {
        return this.isDone;
    }

    public final void setDone(boolean isDone) {
        this.isDone = isDone;
    }
}
