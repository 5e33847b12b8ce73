package com.welvovex.electrician.exam.base;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/** Base of the tabs that open practice modes and tools. */
public abstract class BaseExamFragment extends BaseFragment {

    /** Hook for launching the selected mode. */
    protected void syncSelectedView() {
    }

    /** Tells that the mode needs VIP and leads to the VIP page. */
    protected void showVipPrompt() {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("开通VIP")
                .setMessage("该模式为VIP专享，开通VIP后即可使用")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("去开通", (dialog, index) -> {
                    dialog.dismiss();
                    BaseActivity.openVipPage(getActivity());
                })
                .show();
    }

    /** There is no ad network here, so both go straight on to onLazyLoad. */
    protected void prepareFirstItem() {
        onLazyLoad();
    }

    protected void prepareItem() {
        onLazyLoad();
    }

    protected void onLazyLoad() {
    }
}
