/*
 * Lists stored tasks from TaskDao through a TaskAdapter, above a grid of four fixed icon entries
 * with empty labels. findViews runs once from onCreate, loads the first task list into mData and
 * gives it to the adapter. onResume then reloads that same list object and notifies the adapter,
 * so the rows refresh each time the screen returns to the front.
 */
package cn.evberia.btprintl.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;

import cn.evberia.btprintl.Adapter.TaskAdapter;
import cn.evberia.btprintl.Adapter.grid_s_notxt_Adapter;
import cn.evberia.btprintl.Bean.AppBean;
import cn.evberia.btprintl.Bean.TaskInfo;
import cn.evberia.btprintl.R;
import cn.evberia.btprintl.utils.TaskDao;

import java.util.ArrayList;

public class TaskActivity extends Activity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_printer_linked_list);
        // Must run before onResume, which relies on mData and taskAdapter being set here.
        findViews(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        TaskDao taskDao = new TaskDao(TaskActivity.this);
        // Clearing and refilling in place keeps mData the same list object that was passed to
        // TaskAdapter in findViews.
        mData.clear();
        mData.addAll(taskDao.getList());

        // onResume already runs on the main thread, where runOnUiThread runs the task at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                taskAdapter.notifyDataSetChanged();
            }
        });
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    DrawerLayout drawer;
    ListView listView;

    ArrayList<TaskInfo> mData;
    TaskAdapter taskAdapter;

    private void findViews(View inflate) {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.listView);
        TaskDao taskDao = new TaskDao(TaskActivity.this);
        // On first launch the DAO is read here and again in the onResume that follows.
        mData = taskDao.getList();
        taskAdapter = new TaskAdapter(TaskActivity.this, mData);
        listView.setAdapter(taskAdapter);

        GridView sGridView = (GridView) findViewById(R.id.gv_apps);

        // Grid order follows insertion order of the graffiti, history, preview and printer icons,
        // each with an empty label.
        ArrayList<AppBean> apps = new ArrayList<AppBean>();
        apps.add(new AppBean(R.drawable.printer_lnked_list_graffiti, ""));
        apps.add(new AppBean(R.drawable.printer_lnked_list_history, ""));
        apps.add(new AppBean(R.drawable.printer_lnked_list_preview, ""));
        apps.add(new AppBean(R.drawable.printer_lnked_list_printer, ""));

        sGridView.setAdapter(new grid_s_notxt_Adapter(this, apps));
    }

}
