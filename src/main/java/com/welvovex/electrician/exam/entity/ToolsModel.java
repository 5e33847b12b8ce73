/*
 * Describes one tool entry and builds the two fixed tool lists. Each entry keeps its title, a
 * drawable resource id and a parsed color int. Only the path can change after construction. The
 * static loadTools1 and loadTools2 pass straight through to the single Companion instance, which
 * builds a new list on every call, so callers may change what they get back without touching later
 * calls.
 */
package com.welvovex.electrician.exam.entity;

import android.graphics.Color;

import com.welvovex.electrician.exam.R;

import java.util.ArrayList;

public final class ToolsModel {
    private final int color;
    private final int icon;
    /**
     * Not final, unlike the other fields: the three-argument constructor sets it to an empty
     * string, and the four-argument one or setPath replaces it.
     */
    private String path;
    private final String title;
    public static final Companion Companion = new Companion();

    public final int getColor() {
        return this.color;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    /**
     * Sets path to an empty string rather than leaving it null; entries from loadTools1 are built
     * this way and so carry an empty path.
     */
    public ToolsModel(String title, int icon, int color) {
        this.title = title;
        this.icon = icon;
        this.color = color;
        this.path = "";
    }

    /**
     * Runs the three-argument constructor first, which sets path to an empty string, then
     * overwrites it with the given value.
     */
    public ToolsModel(String title, int icon, int color, String path) {
        this(title, icon, color);
        this.path = path;
    }



    public static final ArrayList<ToolsModel> loadTools1() {
        return Companion.loadTools1();
    }

    public static final ArrayList<ToolsModel> loadTools2() {
        return Companion.loadTools2();
    }

    /**
     * The private constructor leaves the static Companion field as the only instance, and it holds
     * no state.
     */
    public static final class Companion {
        /**
         * Builds six calculator entries with no path; Color.parseColor turns a #RRGGBB string into
         * an opaque color int, so #FF9292 becomes 0xFFFF9292.
         */
        public final ArrayList<ToolsModel> loadTools1() {
            ArrayList<ToolsModel> tools = new ArrayList<>();
            tools.add(new ToolsModel("# 电压计算 #", R.mipmap.ic_tools_dyjs, Color.parseColor("#FF9292")));
            tools.add(new ToolsModel("# 电流计算 #", R.mipmap.ic_tools_dljs, Color.parseColor("#FFDB92")));
            tools.add(new ToolsModel("# 功率计算 #", R.mipmap.ic_tools_gljs, Color.parseColor("#8CDAFF")));
            tools.add(new ToolsModel("# 电阻计算 #", R.mipmap.ic_tools_dzjs, Color.parseColor("#9296FF")));
            tools.add(new ToolsModel("# 转速计算 #", R.mipmap.ic_tools_zsjs, Color.parseColor("#D792FF")));
            tools.add(new ToolsModel("# 扭矩计算 #", R.mipmap.ic_tools_njis, Color.parseColor("#FDAA8E")));
            return tools;
        }

        public final ArrayList<ToolsModel> loadTools2() {
            ArrayList<ToolsModel> tools = new ArrayList<>();
            tools.add(new ToolsModel("# 电工入门基础 #", R.mipmap.ic_tools_dgrmjc, Color.parseColor("#75C9D3"), "file:///android_asset/electrician_manual/dgrmjc.htm"));
            tools.add(new ToolsModel("# 电工技术与应用 #", R.mipmap.ic_tools_dzjsyy, Color.parseColor("#FB8F9A"), "file:///android_asset/electrician_manual/dzjsyy.htm"));
            tools.add(new ToolsModel("# 电工识图 #", R.mipmap.ic_tools_dgst, Color.parseColor("#ED8FFD"), "file:///android_asset/electrician_manual/dgst.htm"));
            tools.add(new ToolsModel("# 高低压电器元件 #", R.mipmap.ic_tools_gdydqyj, Color.parseColor("#8492E8"), "file:///android_asset/electrician_manual/gdydqyj.htm"));
            tools.add(new ToolsModel("# 电工常用工具 #", R.mipmap.ic_tools_dgcygj, Color.parseColor("#7ADDD5"), "file:///android_asset/electrician_manual/dgcygj.htm"));
            tools.add(new ToolsModel("# 电工仪表与测量 #", R.mipmap.ic_tools_dgybcl, Color.parseColor("#B68FFD"), "file:///android_asset/electrician_manual/dgybcl.htm"));
            tools.add(new ToolsModel("# 变压器、互感器、调压器与电磁铁 #", R.mipmap.ic_tools_byq, Color.parseColor("#8DCCFD"), "file:///android_asset/electrician_manual/byq.htm"));
            tools.add(new ToolsModel("# 发动机与电动机 #", R.mipmap.ic_tools_fdj, Color.parseColor("#FAA78D"), "file:///android_asset/electrician_manual/fdj.htm"));
            tools.add(new ToolsModel("# 高低压配电 #", R.mipmap.ic_tools_gdypd, Color.parseColor("#A5D173"), "file:///android_asset/electrician_manual/gdypd.htm"));
            tools.add(new ToolsModel("# 照明安装 #", R.mipmap.ic_tools_zmaz, Color.parseColor("#91A0FD"), "file:///android_asset/electrician_manual/zmaz.htm"));
            return tools;
        }

        private Companion() {
        }
    }
}
