package com.welvovex.electrician.exam.util;

import com.welvovex.electrician.exam.App;
import com.welvovex.electrician.exam.R;

/** The titles of the 10 levels, the same ones that the level popup shows. */
public final class LevelTitles {
    private static final int[] TITLES = {R.string.level_1, R.string.level_2, R.string.level_3, R.string.level_4,
            R.string.level_5, R.string.level_6, R.string.level_7, R.string.level_8, R.string.level_9, R.string.level_10};

    public static String titleOf(int level) {
        return App.getContext().getString(TITLES[level - 1]);
    }
}
