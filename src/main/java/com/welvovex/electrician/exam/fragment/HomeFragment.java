/*
 * Home screen for exam practice: it shows the chosen level's title and order-practice progress,
 * lets the user pick one of ten levels from a popup, and starts ExamActivity in a practice mode
 * given by a number. The level is kept in SpUtils under the key ExamCurrentLevel and reloaded in
 * initData; changing it, or returning from order practice with RESULT_OK, reruns
 * refreshOrderProgress. Gated mode buttons record the tapped view in currentView and then either
 * call syncSelectedView, which posts the launch, or showVipPrompt when AppConfig.isVip is false.
 * Every view is fetched through findCachedView, whose cache is emptied in onDestroyView.
 */
package com.welvovex.electrician.exam.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvovex.electrician.exam.R;
import com.welvovex.electrician.exam.activity.ExamActivity;
import com.welvovex.electrician.exam.activity.WebActivity;
import com.welvovex.electrician.exam.adapter.HomeAdapter;
import com.welvovex.electrician.exam.base.AppConfig;
import com.welvovex.electrician.exam.base.BaseExamFragment;
import com.welvovex.electrician.exam.entity.HomeModel;
import com.welvovex.electrician.exam.util.ExamRepository;
import com.welvovex.electrician.exam.util.LevelTitles;
import com.welvovex.electrician.exam.util.SpUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUIProgressBar;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUINormalPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;

import java.util.HashMap;
import java.util.Objects;

@SuppressLint("SetTextI18n")
public final class HomeFragment extends BaseExamFragment {
    private HomeAdapter adapter;
    private SpUtils spUtils;
    /**
     * Default level 1 is the fallback when no level has been stored; the popup only ever sets
     * values from 1 to 10.
     */
    private int currentLevel = 1;
    /**
     * Last gated mode button the user tapped; the runnable posted by syncSelectedView reads it
     * when it runs, not when it is posted.
     */
    private View currentView;
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        // spUtils is created here, before the level popup can be opened, since the popup's click
        // listener writes the chosen level through it.
        spUtils = new SpUtils(context, "Exam");
        currentLevel = spUtils.getInt("ExamCurrentLevel", currentLevel);
        refreshOrderProgress();

        findCachedView(R.id.ll_level).setOnClickListener(view -> showLevelPopup());

        // Order practice is launched through this launcher so that a RESULT_OK from ExamActivity
        // refreshes the progress count; other results leave it unchanged.
        ActivityResultLauncher<Intent>
                launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),

                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK)
                        refreshOrderProgress();
                });

        // Same pattern for each gated mode: remember the tapped view, then launch through
        // syncSelectedView for VIP users or show the VIP prompt otherwise.
        findCachedView(R.id.qtv_single).setOnClickListener(view -> {
            currentView = findCachedView(R.id.qtv_single);
            if (AppConfig.isVip)
                syncSelectedView();
            else
                showVipPrompt();
        });
        findCachedView(R.id.qtv_multiple).setOnClickListener(view -> {
            currentView = findCachedView(R.id.qtv_multiple);
            if (AppConfig.isVip)
                syncSelectedView();
            else
                showVipPrompt();
        });
        findCachedView(R.id.qtv_judge).setOnClickListener(view -> {
            currentView = findCachedView(R.id.qtv_judge);
            if (AppConfig.isVip)
                syncSelectedView();
            else
                showVipPrompt();
        });
        findCachedView(R.id.qtv_order).setOnClickListener(view -> {
            // Order practice (mode 4) is not gated by VIP and is the only mode started for a
            // result.
            launcher.launch(ExamActivity.LAUNCHER.createIntent(getContext(), 4));
        });
        findCachedView(R.id.qtv_random).setOnClickListener(view -> {
            currentView = findCachedView(R.id.qtv_random);
            if (AppConfig.isVip)
                syncSelectedView();
            else
                showVipPrompt();
        });
        findCachedView(R.id.qtv_local).setOnClickListener(view -> {
            currentView = findCachedView(R.id.qtv_local);
            if (AppConfig.isVip)
                syncSelectedView();
            else
                showVipPrompt();
        });
        findCachedView(R.id.qtv_wrong).setOnClickListener(view -> {
            // The qtv_wrong and qtv_collect buttons start modes 7 and 8 directly, with no VIP
            // check and no result handling.
            ExamActivity.LAUNCHER.start(getContext(), 7);
        });
        findCachedView(R.id.qtv_collect).setOnClickListener(view -> {
            ExamActivity.LAUNCHER.start(getContext(), 8);
        });

        adapter = new HomeAdapter();
        // Tapping a list row opens WebActivity with that row's title and content.
        adapter.setOnItemClickListener((baseAdapter, itemView, position) -> {
            HomeModel model = adapter.getItem(position);
            WebActivity.STARTER.start(context, model.getTitle(), model.getContent());
        });
        RecyclerView recycler_home = (RecyclerView) findCachedView(R.id.recycler_home);
        recycler_home.setLayoutManager(new LinearLayoutManager(context));
        recycler_home.setAdapter(adapter);
    }


    /**
     * Reads the finished and total counts for currentLevel from ExamRepository and shows them as
     * text and as a bar; for example 12 finished of 300 gives the label 顺序练习, a line break, then
     * 12/300, and a bar at 12 with a maximum of 300.
     */
    private void refreshOrderProgress() {
        TextView tv_title = (TextView) findCachedView(R.id.tv_title);
        tv_title.setText(LevelTitles.titleOf(currentLevel));
        int orderCompleteCount = ExamRepository.getFinishedCount(currentLevel);
        int orderTotalCount = ExamRepository.getTotalCount(currentLevel);
        QMUIAlphaTextView qtv_order = (QMUIAlphaTextView) findCachedView(R.id.qtv_order);
        qtv_order.setText("顺序练习\n" + orderCompleteCount + "/" + orderTotalCount);

        QMUIProgressBar qpb_order = (QMUIProgressBar) findCachedView(R.id.qpb_order);
        qpb_order.setMaxValue(orderTotalCount);
        qpb_order.setProgress(orderCompleteCount);
    }

    @SuppressLint("InflateParams")
    private void showLevelPopup() {
        // holds the popup once shown, so the button listener can dismiss it
        final QMUINormalPopup[] popup = new QMUINormalPopup[1];
        // A fresh popup layout is inflated on every call, so the listener below compares only
        // against this inflation's buttons.
        View view = LayoutInflater.from(context).inflate(R.layout.popup_level, null);

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The popup closes first, so a tap on the level already selected still closes it.
                QMUINormalPopup shownPopup = popup[0];
                if (shownPopup != null) {
                    shownPopup.dismiss();
                }
                int newLevel;

                // Compares v with each level button; anything not matching levels 1 to 9 falls
                // through to 10, which here can only be qrb_level10 since only these ten buttons
                // get this listener.
                if (Objects.equals(v, view.findViewById(R.id.qrb_level1)))
                    newLevel = 1;
                else if (Objects.equals(v, view.findViewById(R.id.qrb_level2)))
                    newLevel = 2;
                else if (Objects.equals(v, view.findViewById(R.id.qrb_level3)))
                    newLevel = 3;
                else if (Objects.equals(v, view.findViewById(R.id.qrb_level4)))
                    newLevel = 4;
                else if (Objects.equals(v, view.findViewById(R.id.qrb_level5)))
                    newLevel = 5;
                else if (Objects.equals(v, view.findViewById(R.id.qrb_level6)))
                    newLevel = 6;
                else if (Objects.equals(v, view.findViewById(R.id.qrb_level7)))
                    newLevel = 7;
                else if (Objects.equals(v, view.findViewById(R.id.qrb_level8)))
                    newLevel = 8;
                else if (Objects.equals(v, view.findViewById(R.id.qrb_level9)))
                    newLevel = 9;
                else
                    newLevel = 10;

                // Only a real change is stored and refreshed; reselecting the current level skips
                // both the write and the repository reads.
                if (currentLevel != newLevel) {
                    currentLevel = newLevel;
                    spUtils.putInt("ExamCurrentLevel", currentLevel);
                    refreshOrderProgress();
                }
            }
        };

        view.findViewById(R.id.qrb_level1).setOnClickListener(clickListener);
        view.findViewById(R.id.qrb_level2).setOnClickListener(clickListener);
        view.findViewById(R.id.qrb_level3).setOnClickListener(clickListener);
        view.findViewById(R.id.qrb_level4).setOnClickListener(clickListener);
        view.findViewById(R.id.qrb_level5).setOnClickListener(clickListener);
        view.findViewById(R.id.qrb_level6).setOnClickListener(clickListener);
        view.findViewById(R.id.qrb_level7).setOnClickListener(clickListener);
        view.findViewById(R.id.qrb_level8).setOnClickListener(clickListener);
        view.findViewById(R.id.qrb_level9).setOnClickListener(clickListener);
        view.findViewById(R.id.qrb_level10).setOnClickListener(clickListener);

        // The popup spans the full screen width, opens below ll_level and closes on an outside
        // touch; showing it turns iv_level_arrow to 180 degrees and onDismiss turns it back to 0,
        // each over 200 ms.
        QMUIPopup levelPopup = QMUIPopups.popup(context, QMUIDisplayHelper.getScreenWidth(context));
        levelPopup.preferredDirection(QMUIPopup.DIRECTION_BOTTOM);
        levelPopup.animStyle(QMUIPopup.ANIM_GROW_FROM_CENTER);
        levelPopup.edgeProtection(0);
        levelPopup.radius(0);
        levelPopup.dismissIfOutsideTouch(true);
        levelPopup.arrow(false);
        levelPopup.skinManager(QMUISkinManager.defaultInstance(context));
        levelPopup.onDismiss(new PopupWindow.OnDismissListener() {

            @Override
            public final void onDismiss() {
                findCachedView(R.id.iv_level_arrow).animate().setDuration(200L).rotation(0.0F).start();
            }
        });
        levelPopup.view(view);
        // The shown popup is stored in the array so the click listener, created before the popup
        // existed, can dismiss it.
        popup[0] = levelPopup.show(findCachedView(R.id.ll_level));
        findCachedView(R.id.iv_level_arrow).animate().setDuration(200L).rotation(180.0F).start();
    }

    @Override
    protected void syncSelectedView() {
        super.syncSelectedView();
        View levelLayout = findCachedView(R.id.ll_level);
        // The launch is posted to the ll_level view's message queue, so it runs after the current
        // click handling and after super.syncSelectedView has returned.
        levelLayout.post(new Runnable() {
            @Override
            public final void run() {

                int questionMode = 0;

                View currentView = HomeFragment.this.currentView;

                // Maps the remembered button to a mode number; if currentView is null or any other
                // view, the runnable returns without starting anything.
                if (Objects.equals(currentView, findCachedView(R.id.qtv_single)))
                    questionMode = 1;
                else if (Objects.equals(currentView, findCachedView(R.id.qtv_multiple)))
                    questionMode = 2;
                else if (Objects.equals(currentView, findCachedView(R.id.qtv_judge)))
                    questionMode = 3;
                else if (Objects.equals(currentView, findCachedView(R.id.qtv_random)))
                    questionMode = 5;
                else if (Objects.equals(currentView, findCachedView(R.id.qtv_local)))
                    questionMode = 6;
                else
                    return;

                ExamActivity.LAUNCHER.start(getContext(), questionMode);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache when the view is destroyed keeps a later recreated view from being
        // served references into the old hierarchy.
        clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns null without caching when the fragment has no view, so callers that cast and use the
     * result must run while the view exists; an id not found stores null, which is looked up again
     * on the next call.
     */
    public View findCachedView(int idRes) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }

        View view = viewCache.get(idRes);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(idRes);
            viewCache.put(idRes, view);
        }

        return view;
    }
}
