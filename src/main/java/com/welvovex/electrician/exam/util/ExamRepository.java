package com.welvovex.electrician.exam.util;

import com.welvovex.electrician.exam.App;

/** Order practice progress of a level: the position ExamActivity saved on stop, and the level's question count. */
public final class ExamRepository {

    public static int getFinishedCount(int level) {
        return new SpUtils(App.getContext(), "Exam").getInt("ExamLevel" + level + "Done", 0);
    }

    public static int getTotalCount(int level) {
        return SQLdm.getExamCountByLevel(level);
    }
}
