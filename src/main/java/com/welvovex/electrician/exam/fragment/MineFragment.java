/*
 * Shows the user screen: a top bar, a name label and a menu list of icons. initData wires the
 * label, the VIP icon and the menu rows. Menu row 0 and the label share one path: both go to the
 * account page, or to registration when nobody is logged in. refreshUserName runs on startup and
 * again for every UserEvent so the label follows login changes. Views are found through a
 * per-fragment cache that is emptied when the view is destroyed.
 */
package com.welvovex.electrician.exam.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.welvovex.electrician.exam.R;
import com.welvovex.electrician.exam.activity.AboutUsActivity;
import com.welvovex.electrician.exam.activity.FeedbackActivity;
import com.welvovex.electrician.exam.activity.PrivacyActivity;
import com.welvovex.electrician.exam.adapter.MineMenuAdapter;
import com.welvovex.electrician.exam.base.BaseFragment;
import com.welvovex.electrician.exam.loginAndVip.model.User;
import com.welvovex.electrician.exam.loginAndVip.model.UserEvent;
import com.welvovex.electrician.exam.loginAndVip.ui.RegisterActivity;
import com.welvovex.electrician.exam.loginAndVip.ui.UserActivity;
import com.welvovex.electrician.exam.loginAndVip.ui.VipActivity;
import com.welvovex.electrician.exam.manager.UserManager;
import com.welvovex.electrician.exam.util.SettingsManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */
public final class MineFragment extends BaseFragment {
    /**
     * Maps a view id to the View found for it; created lazily and cleared in onDestroyView.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.login_fragment_mine;
    }

    @Override
    protected void initData() {
        // TopBar
        ((QMUITopBarLayout) findViewCache(R.id.topbar)).setTitle("我的");
        // Event bus registration comes before the first name refresh, so doEventMessage can redraw
        // the label when a later UserEvent arrives.
        registerEventBus();
        refreshUserName();

        // event
        findViewCache(R.id.tv_personal).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MineFragment.onPersonalClick(MineFragment.this);
            }
        });
        findViewCache(R.id.iv_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MineFragment.onVipClick(MineFragment.this);
            }
        });

        // recycler
        final ArrayList<Integer> icons = new ArrayList<>(Arrays.asList(
                R.mipmap.login_mine_personal, R.mipmap.icon_set_feedback,
                R.mipmap.icon_set_about_us, R.mipmap.icon_set_privacy_policy, R.mipmap.icon_set_user_agreement
        ));
        // The sixth menu row is added only when the channel string resource equals "vivo"; on
        // other channels the list has five rows, so case 5 below is never reached.
        if ("vivo".equals(this.getString(R.string.channel))) {
            // The icon reflects the stored setting at build time, e.g. the open icon when
            // personalized recommendation is already on.
            icons.add(SettingsManager.isPersonalizedRecommend() ? R.mipmap.icon_set_notice_open : R.mipmap.icon_set_notice_close);
        }
        final MineMenuAdapter adapter = new MineMenuAdapter(icons);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseAdapter, View view, int position) {
                // Positions follow the icon list order: 0 account, 1 feedback, 2 about, 3 and 4
                // the same page started with 0 or 1, 5 the recommendation toggle.
                switch (position) {
                    case 0:
                        MineFragment.onPersonalClick(MineFragment.this);
                        break;
                    case 1:
                        startActivity(new Intent(requireActivity(), FeedbackActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(requireActivity(), AboutUsActivity.class));
                        break;
                    case 3:
                        PrivacyActivity.Companion.start(MineFragment.this.getContext(), 0);
                        break;
                    case 4:
                        PrivacyActivity.Companion.start(MineFragment.this.getContext(), 1);
                        break;
                    case 5:
                        Toast toast;
                        // Flips the stored setting and swaps the row icon in the same step, so the
                        // icon keeps matching the setting without rebuilding the list.
                        if (SettingsManager.isPersonalizedRecommend()) {
                            adapter.setData(position, R.mipmap.icon_set_notice_close);
                            SettingsManager.setPersonalizedRecommend(false);
                            toast = Toast.makeText(MineFragment.this.requireActivity(), "个性化推荐已关闭", Toast.LENGTH_SHORT);
                        } else {
                            adapter.setData(position, R.mipmap.icon_set_notice_open);
                            SettingsManager.setPersonalizedRecommend(true);
                            toast = Toast.makeText(MineFragment.this.requireActivity(), "个性化推荐已开启", Toast.LENGTH_SHORT);
                        }
                        toast.show();
                        break;
                }
            }
        });
        RecyclerView rv = (RecyclerView) findViewCache(R.id.recycler_mine);
        rv.setLayoutManager(new LinearLayoutManager(this.getContext()));
        rv.setAdapter(adapter);
    }


    /**
     * Delivered on the main thread, so refreshUserName can change the TextView directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doEventMessage(UserEvent event) {
        this.refreshUserName();
    }

    /**
     * When logged in, a login type of exactly "1" shows the username and any other value, null
     * included, shows the nickname; when logged out the label reads the login or register prompt.
     */
    private void refreshUserName() {
        TextView view = (TextView) findViewCache(R.id.tv_personal);
        if (UserManager.getInstance().isLogin()) {
            User user = UserManager.getInstance().getUser();
            if ("1".equals(user.getLoginType())) {
                view.setText(user.getUsername());
            } else {
                view.setText(user.getNickName());
            }
        } else {
            view.setText("登录/注册");
        }
    }

    /**
     * Logged-in users go to UserActivity; otherwise registration starts with false, while
     * openVipPage passes true for the same case.
     */
    private void openUserPage() {
        if (UserManager.getInstance().isLogin()) {
            startActivity(new Intent(requireActivity(), UserActivity.class));
        } else {
            RegisterActivity.Companion.start(this.getContext(), false);
        }
    }

    private void openVipPage() {
        if (UserManager.getInstance().isLogin()) {
            startActivity(new Intent(requireActivity(), VipActivity.class));
        } else {
            RegisterActivity.Companion.start(this.getContext(), true);
        }
    }

    /**
     * Called from onDestroyView so cached views from a destroyed hierarchy are never handed back
     * for a new one.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns null without caching when the fragment has no view yet. If findViewById finds
     * nothing, null is stored and the lookup repeats on the next call, since a null cache hit
     * looks the same as a miss.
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
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Static bridges used by the anonymous listeners to reach the private openUserPage and
     * openVipPage.
     */
    public static final void onPersonalClick(MineFragment fragment) {
        fragment.openUserPage();
    }

    public static final void onVipClick(MineFragment fragment) {
        fragment.openVipPage();
    }
}
