package com.welvovex.electrician.exam;

import android.app.Application;
import android.content.Context;

/** Gives the static helpers (SQLdm, SettingsManager, ...) the application Context. */
public class App extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }
}
