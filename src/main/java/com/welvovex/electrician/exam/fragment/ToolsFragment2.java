/*
 * Shows one scrolling list of tool entries chosen by an int type, and hands each tapped entry to
 * an optional listener. FragmentFactory.create puts the type into the arguments Bundle and sets
 * the listener on the field. onAttach reads the type back before initData builds the adapter and
 * picks the list. Type 1 loads the calculator list, type 2 the manual list, and any other value
 * leaves the list empty.
 */
package com.welvovex.electrician.exam.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welvovex.electrician.exam.R;
import com.welvovex.electrician.exam.adapter.ToolsAdapter;
import com.welvovex.electrician.exam.base.BaseFragment;
import com.welvovex.electrician.exam.entity.ToolsModel;
import com.welvovex.electrician.exam.view.OnToolsItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工具
 */
public final class ToolsFragment2 extends BaseFragment {
    private HashMap<Integer, View> viewCache;
    /**
     * Starts at 1 but onAttach overwrites it whenever arguments exist, so the default only applies
     * to an instance with no arguments at all.
     */
    private int type = 1;
    /**
     * Kept only in this field, not in the arguments, so it is null unless setListener was called
     * on this instance; the click handler checks for null.
     */
    private OnToolsItemClickListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tools_item;
    }

    @Override
    protected void initData() {
        final ToolsAdapter adapter = new ToolsAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // Reads the listener at click time, so a listener set after initData still
                // receives clicks.
                OnToolsItemClickListener listener = ToolsFragment2.getListener(ToolsFragment2.this);
                if (listener != null) {
                    // Passes the type, the row position and the entry at that position, so one
                    // listener can serve fragments of both types.
                    listener.onToolsItemClick(ToolsFragment2.getType(ToolsFragment2.this), position, adapter.getItem(position));
                }
            }
        });
        RecyclerView rv = (RecyclerView) findViewCache(R.id.recycler_tools);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);

        ArrayList<ToolsModel> tools;
        // The adapter is already attached to the RecyclerView, so returning from the default case
        // leaves the list showing no rows rather than failing.
        switch (type) {
            case 1:
                tools = ToolsModel.Companion.loadTools1();
                break;
            case 2:
                tools = ToolsModel.Companion.loadTools2();
                break;
            default:
                return;
        }

        adapter.setList(tools);
    }

    /**
     * Static accessors let the anonymous click handler read the private listener and type fields.
     */
    public static final OnToolsItemClickListener getListener(ToolsFragment2 fragment) {
        return fragment.listener;
    }

    public static final int getType(ToolsFragment2 fragment) {
        return fragment.type;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Same lazy view cache as in MineFragment: null is returned without caching when there is no
     * root view, and a missing id is stored as null and looked up again next time.
     */
    public View findViewCache(int key) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(key);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(key);
            this.viewCache.put(key, view);
        }

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bundle.getInt returns 0 when the "Type" key is absent, so arguments without that key
        // give type 0, which initData treats as unknown and loads nothing.
        Bundle arguments = this.getArguments();
        this.type = arguments != null ? arguments.getInt("Type") : this.type;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops cached views so a recreated view hierarchy is looked up afresh.
        clearViewCache();
    }

    public final void setListener(OnToolsItemClickListener listener) {
        this.listener = listener;
    }

    public final static FragmentFactory Companion = new FragmentFactory();

    public static final class FragmentFactory {
        private FragmentFactory() {
        }

        /**
         * Stores the type under the "Type" key that onAttach reads. For example, create(2, l)
         * gives a fragment whose initData loads the ten-entry manual list and whose clicks report
         * type 2 to l.
         */
        public final ToolsFragment2 create(int type, OnToolsItemClickListener listener) {
            final ToolsFragment2 fragment = new ToolsFragment2();
            Bundle bundle = new Bundle();
            bundle.putInt("Type", type);
            fragment.setArguments(bundle);
            fragment.setListener(listener);
            return fragment;
        }
    }
}
