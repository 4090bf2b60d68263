/*
 * Walks the app's start as a user would: the splash requests permissions, the test grants them and
 * answers the callback, then it builds MainActivity from the intent the splash started. It prints
 * the drawer's item titles and the visible fragments to standard output and makes no assertions.
 */
package cn.evberia.btprintl.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.Menu;

import cn.evberia.btprintl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric: the launcher's SplashActivity, its permission request
 * answered as a user who allows it, then the main screen it opens, printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The returned intent is ignored; the call only waits until the splash has issued its
        // permission request.
        SplashActivityTest.startSplash(splash);
        // Granting in the shadow application lets later permission checks by the splash and
        // MainActivity succeed, matching the answer given below.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(SplashActivityTest.PERMISSIONS);
        splash.onRequestPermissionsResult(1, SplashActivityTest.PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // The intent passed here is the one the splash started, so MainActivity sees any extras
        // the splash put in it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();

        System.out.println("Started " + main.getClass().getSimpleName() + "; drawer items:");
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  " + menu.getItem(i).getTitle());
        }
        // Only visible fragments are printed, which shows the page the main screen opens on.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) {
                System.out.println("Page shown: " + page.getClass().getSimpleName());
            }
        }
    }
}
