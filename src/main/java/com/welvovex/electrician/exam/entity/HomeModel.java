/*
 * Mutable record for one home-screen entry: a title, a cover, content text and a browse count.
 */
package com.welvovex.electrician.exam.entity;

public final class HomeModel {
    /**
     * The three strings start as empty strings, not null, so a freshly built entry can be shown
     * without null checks; browseNum starts at 0.
     */
    private String content = "";
    private String cover = "";
    private int browseNum;
    private String title = "";

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getCover() {
        return this.cover;
    }

    public final void setCover(String cover) {
        this.cover = cover;
    }

    public final int getBrowseNum() {
        return this.browseNum;
    }

    public final void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }
}
