package com.welvovex.electrician.exam;

import com.welvovex.electrician.exam.base.AppConfig;
import com.welvovex.electrician.exam.loginAndVip.model.User;
import com.welvovex.electrician.exam.loginAndVip.ui.VipActivity;
import com.welvovex.electrician.exam.manager.UserManager;

import org.robolectric.Robolectric;

import standin.Billing;

/** Test code only: a billing service that answers paid. */
public class PaidBilling extends Billing {

    @Override
    public boolean purchase(String product) {
        return true;
    }

    /** Signs a user in and buys VIP on VipActivity through this service. */
    public static void buyVip() {
        Billing.service = new PaidBilling();
        UserManager.getInstance().setUser(new User("1", "tester", "tester", false));
        Robolectric.buildActivity(VipActivity.class).setup().get().findViewById(R.id.btn_vip).performClick();
    }

    /** Back to the unpaid stand-in, signed out. */
    public static void reset() {
        Billing.service = new Billing();
        UserManager.getInstance().setUser(null);
        AppConfig.isVip = false;
    }
}
