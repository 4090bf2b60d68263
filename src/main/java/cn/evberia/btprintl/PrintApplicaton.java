package cn.evberia.btprintl;

import android.app.Application;

import cn.evberia.btprintl.ui.MainActivity;

/**
 * The app's Application: keeps the MainActivity that talks to the printer, so that pages and
 * other activities can reach it.
 */
public class PrintApplicaton extends Application {
    private static PrintApplicaton app;
    private MainActivity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public static PrintApplicaton getApp() {
        return app;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }
}
