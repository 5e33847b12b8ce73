/*
 * Mutable record pairing a question id with a level that defaults to 1; the id starts null.
 */
package com.welvovex.electrician.exam.entity;

public final class WrongQuestionModel {
    private String questionId;
    private int level = 1;

    public final String getQuestionId() {
        return this.questionId;
    }

    public final void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }
}
