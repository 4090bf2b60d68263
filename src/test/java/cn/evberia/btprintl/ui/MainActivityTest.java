/*
 * Checks the navigation: the floating button opens the drawer, Back closes it first, and each
 * drawer item shows exactly its own page. It also checks that a first Back only warns with a toast
 * and a second one finishes and exits, with System.exit blocked so the test JVM keeps running.
 */
package cn.evberia.btprintl.ui;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.view.Menu;

import cn.evberia.btprintl.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends PrinterTestBase {

    /** Lets the drawer's animation end: Robolectric never draws. */
    void settleDrawer() {
        // Five 100 ms steps, each followed by computeScroll, let the drawer's slide reach its end.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.drawer.computeScroll();
        }
    }

    @Test
    public void theFabOpensTheDrawerBackClosesItAndEachItemShowsItsPage() {
        activity.findViewById(R.id.fab).performClick();
        settleDrawer();
        assertTrue(activity.drawer.isDrawerOpen(GravityCompat.START));
        // With the drawer open, Back only closes it and must not finish the activity.
        activity.onBackPressed();
        settleDrawer();
        assertFalse(activity.drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        int[] items = {R.id.nav_text, R.id.nav_image, R.id.nav_ticket, R.id.nav_linecode, R.id.nav_set};
        Fragment[] pages = {activity.textFragment, activity.imageFragment, activity.ticketFragment, activity.lineCodeFragment, activity.setFragment};
        // Items are visited from last to first, so each step moves away from a page other than the
        // one shown at start.
        for (int i = 4; i >= 0; i--) {
            menu.performIdentifierAction(items[i], 0);
            shadowOf(Looper.getMainLooper()).idle();
            for (int j = 0; j < pages.length; j++) {
                // Only the page of the item just chosen may be visible.
                assertEquals(i == j, pages[j].isVisible());
            }
        }
    }

    @Test
    public void backQuitsOnlyOnASecondPress() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // checkPermission allows everything, including removing this manager afterwards. checkExit
        // turns System.exit into an exception the test can catch.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            activity.onBackPressed();
        } catch (SecurityException e) {
            // System.exit, after finish()
        } finally {
            // The manager is removed even when no exit happened, so later tests run without it.
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
    }
}
