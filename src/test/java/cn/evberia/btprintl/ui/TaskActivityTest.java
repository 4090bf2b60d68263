/*
 * Prints a text and then a barcode, opens the task list through the drawer, and checks that it
 * shows both prints, newest first, plus a four-entry icon grid. It then checks that the back
 * button closes it.
 */
package cn.evberia.btprintl.ui;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evberia.btprintl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskActivityTest extends PrinterTestBase {

    @Test
    public void theTasksItemListsThePrintsAndTheIcons() throws Exception {
        connect();
        // answer(0) comes before each print, as it does for every print in these tests.
        answer(0);
        activity.printContent(0, 0, "Hello");
        answer(0);
        activity.PrintOnedimCode("12345");
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_task, 0);
        // The drawer item starts TaskActivity, and that intent is replayed below to build the
        // activity.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        TaskActivity tasks = Robolectric.buildActivity(TaskActivity.class, intent).setup().get();

        ListView list = (ListView) tasks.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 holds the barcode data "12345" because it was printed last; "Hello", printed
        // first, falls to row 1.
        TextView newest = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("12345", newest.getText().toString());
        TextView oldest = (TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text2);
        assertEquals("Hello", oldest.getText().toString());
        assertEquals(4, ((GridView) tasks.findViewById(R.id.gv_apps)).getAdapter().getCount());

        tasks.findViewById(R.id.back).performClick();
        assertTrue(tasks.isFinishing());
    }
}
