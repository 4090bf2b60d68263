/*
 * Checks the splash's two paths: with the permissions already granted it opens MainActivity
 * exactly once after its delay, even across a pause and resume. Without them it starts the system
 * permission request and only moves on once every permission is granted. Both tests read started
 * activities from the Robolectric shadow, which queues each started intent until
 * getNextStartedActivity takes it.
 */
package cn.evberia.btprintl.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The permissions the splash asks for, in request order; the denial test relies on this order,
     * as its third result belongs to WRITE_EXTERNAL_STORAGE.
     */
    static final String[] PERMISSIONS = {"android.permission.BLUETOOTH", "android.permission.BLUETOOTH_ADMIN", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /** Starts the splash and waits out its 2 s, until it opens MainActivity or the permission request. */
    static Intent startSplash(SplashActivity splash) throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, about 5 s, draining the main looper each round so work
        // posted there runs; peek leaves the intent queued, and the final get takes it, or returns
        // null on timeout.
        ShadowActivity shadow = shadowOf(splash);
        for (int i = 0; i < 500 && shadow.peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadow.getNextStartedActivity();
    }

    @Test
    public void opensMainActivityOnceWhenThePermissionsAreGrantedEvenAfterLeavingAndComingBack() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().restart().resume().get();
        Thread.sleep(2500);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Null here proves the resume did not schedule a second launch.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void asksForThePermissionsAndStaysOnDenial() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, startSplash(splash).getAction());
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        // A zero result is PERMISSION_GRANTED, so only the storage permission is refused here.
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        splash.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{0, 0, 0});
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
