/*
 * Shows a ticket preview screen with a back button and a list of goods rows. onCreate reads the
 * "data" string extra into mData, then findViews attaches a ticket_preview_Adapter over mItems to
 * the list. setData parses a JSON ticket, writes its header strings to the text views, draws a
 * barcode through ZXingUtils, refills mItems from the "goods" array and notifies the adapter. It
 * therefore depends on findViews having created the adapter first.
 */
package cn.evberia.btprintl.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evberia.btprintl.Adapter.ticket_preview_Adapter;
import cn.evberia.btprintl.Bean.ticketItem;
import cn.evberia.btprintl.R;
import cn.evberia.btprintl.utils.ZXingUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewTextActivity extends Activity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_printer_preview);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getStringExtra yields null when the intent has no "data" extra, replacing the
        // empty-string default.
        mData = getIntent().getStringExtra("data");

        findViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Any selected item closes the start-edge drawer, and returning true marks that item as
        // selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    DrawerLayout drawer;
    Toolbar toolbar;
    TextView topEditor;
    TextView bigTitle;
    TextView subtitle;
    TextView head;
    TextView total;
    TextView tail;
    ImageView barcode;
    ListView listViewForScrollView;

    String mData = "";
    ticket_preview_Adapter adapter;
    private ArrayList<ticketItem> mItems = new ArrayList<ticketItem>();

    private void findViews() {


        listViewForScrollView = (ListView) findViewById(R.id.listView);
        // The adapter keeps a reference to mItems, so setData refills that same list and notifies
        // the adapter rather than building a new one.
        adapter = new ticket_preview_Adapter(this, mItems);
        listViewForScrollView.setAdapter(adapter);
    }

    void setData(String str) {
        // An empty string returns before parsing, so the views and the adapter are left as they
        // were.
        if (str.length() == 0) return;
        try {
            JSONObject jsonObject = new JSONObject(str);
            topEditor.setText(jsonObject.getString("ddh"));
            bigTitle.setText(jsonObject.getString("dpm"));
            subtitle.setText(jsonObject.getString("dh"));
            head.setText(jsonObject.getString("bz"));
            total.setText(jsonObject.getString("zj"));
            tail.setText(jsonObject.getString("dz"));
            String barcodeContent = jsonObject.getString("tm");
            // An empty "tm" value skips the barcode and leaves whatever image was shown before.
            if (barcodeContent.length() > 0) {
                barcode.setImageBitmap(ZXingUtils.createBarcode(this, barcodeContent, 384, 123, true));
            }
            JSONArray jsonArray = jsonObject.getJSONArray("goods");
            // The list is cleared only after every header key and the "goods" array have been
            // read, so a missing key above keeps the old rows. A bad entry inside the loop leaves
            // just the rows parsed before it.
            mItems.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                ticketItem item = new ticketItem();
                JSONObject j = jsonArray.getJSONObject(i);
                item.setSum(j.getDouble("sum"));
                item.setPrice(j.getDouble("price"));
                item.setName(j.getString("name"));
                item.setNum(j.getInt("num"));
                mItems.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs whether or not parsing failed, so a partly refilled list is still shown.
        adapter.notifyDataSetChanged();
    }
}
