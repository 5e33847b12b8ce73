package com.welvovex.electrician.exam;

/** The view ids that the screens look up, mapped to R.id. */
public final class ViewIds {
    public static final int fl_banner = R.id.fl_banner;
    public static final int iv_level_arrow = R.id.iv_level_arrow;
    public static final int iv_vip = R.id.iv_vip;
    public static final int ll_level = R.id.ll_level;
    public static final int qpb_order = R.id.qpb_order;
    public static final int qrb_level1 = R.id.qrb_level1;
    public static final int qrb_level2 = R.id.qrb_level2;
    public static final int qrb_level3 = R.id.qrb_level3;
    public static final int qrb_level4 = R.id.qrb_level4;
    public static final int qrb_level5 = R.id.qrb_level5;
    public static final int qrb_level6 = R.id.qrb_level6;
    public static final int qrb_level7 = R.id.qrb_level7;
    public static final int qrb_level8 = R.id.qrb_level8;
    public static final int qrb_level9 = R.id.qrb_level9;
    public static final int qrb_level10 = R.id.qrb_level10;
    public static final int qtv_collect = R.id.qtv_collect;
    public static final int qtv_collection = R.id.qtv_collection;
    public static final int qtv_judge = R.id.qtv_judge;
    public static final int qtv_local = R.id.qtv_local;
    public static final int qtv_multiple = R.id.qtv_multiple;
    public static final int qtv_num = R.id.qtv_num;
    public static final int qtv_order = R.id.qtv_order;
    public static final int qtv_random = R.id.qtv_random;
    public static final int qtv_single = R.id.qtv_single;
    public static final int qtv_wrong = R.id.qtv_wrong;
    public static final int recycler_answer_sheet = R.id.recycler_answer_sheet;
    public static final int recycler_exam = R.id.recycler_exam;
    public static final int recycler_home = R.id.recycler_home;
    public static final int recycler_mine = R.id.recycler_mine;
    public static final int recycler_tools = R.id.recycler_tools;
    public static final int topbar = R.id.topbar;
    public static final int tv_correct = R.id.tv_correct;
    public static final int tv_empty = R.id.tv_empty;
    public static final int tv_personal = R.id.tv_personal;
    public static final int tv_title = R.id.tv_title;
    public static final int tv_wrong = R.id.tv_wrong;
}
