/*
 * Shows a ticket preview made of header texts, a barcode image and a list of goods rows. onCreate
 * reads the "data" extra, then findViews binds every header view and attaches a
 * ticket_preview_Adapter over mItems. Only then does onCreate call setData, which needs both the
 * views and the adapter. setData parses the JSON ticket, fills the header, renders the "tm" value
 * as a barcode via ZXingUtils, replaces mItems with the "goods" entries and notifies the adapter.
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
import android.widget.TextView;

import cn.evberia.btprintl.Adapter.ticket_preview_Adapter;
import cn.evberia.btprintl.Bean.ticketItem;
import cn.evberia.btprintl.R;
import cn.evberia.btprintl.utils.ZXingUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewTicketActivity extends Activity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature is only allowed before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.printer_preview_item);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getStringExtra returns null when no "data" extra was sent, which setData takes as empty.
        mData = getIntent().getStringExtra("data");
        findViews();
        setData(mData);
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

        // Any selected item closes the start-edge drawer, and returning true marks it as selected.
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
    ListViewForScrollView listViewForScrollView;

    /**
     * Raw JSON ticket from the intent, replaced by the extra in onCreate and possibly null.
     */
    String mData = "";
    ticket_preview_Adapter adapter;
    /**
     * Owned by this activity and handed to the adapter; only setData changes its contents.
     */
    private ArrayList<ticketItem> mItems = new ArrayList<ticketItem>();

    private void findViews() {
        topEditor = (TextView) findViewById(R.id.topEditor);
        bigTitle = (TextView) findViewById(R.id.bigTitle);
        subtitle = (TextView) findViewById(R.id.subtitle);
        head = (TextView) findViewById(R.id.head);
        total = (TextView) findViewById(R.id.total);
        tail = (TextView) findViewById(R.id.tail);
        barcode = (ImageView) findViewById(R.id.barcode);

        listViewForScrollView = (ListViewForScrollView) findViewById(R.id.listView);
        // The adapter holds mItems itself. setData clears and refills that list in place so the
        // adapter sees the change.
        adapter = new ticket_preview_Adapter(this, mItems);
        listViewForScrollView.setAdapter(adapter);
    }

    /**
     * Fills header texts, barcode and items from a JSON ticket. A null or empty string leaves the
     * screen unchanged. Any missing key or type mismatch throws, and the fields set before it stay
     * updated.
     */
    void setData(String str) {
        if (str == null || str.length() == 0) return;
        try {
            JSONObject jsonObject = new JSONObject(str);
            topEditor.setText(jsonObject.getString("ddh"));
            bigTitle.setText(jsonObject.getString("dpm"));
            subtitle.setText(jsonObject.getString("dh"));
            head.setText(jsonObject.getString("bz"));
            total.setText(jsonObject.getString("zj"));
            tail.setText(jsonObject.getString("dz"));
            String barcodeContent = jsonObject.getString("tm");
            if (barcodeContent.length() > 0) {
                // Only a non-empty "tm" value replaces the barcode bitmap, and an empty one keeps
                // the previous image.
                barcode.setImageBitmap(ZXingUtils.createBarcode(this, barcodeContent, 384, 123, true));
            }
            JSONArray jsonArray = jsonObject.getJSONArray("goods");
            // Clearing happens after the header and the "goods" array are read, so a failure there
            // keeps the old rows. For a two-entry array whose second entry lacks "num", the list
            // ends with one row, because that item throws before it is added.
            mItems.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                ticketItem item = new ticketItem();
                JSONObject j = jsonArray.getJSONObject(i);
                item.setSum(j.getDouble("sum"));
                item.setPrice(j.getDouble("price"));
                item.setName(j.getString("name"));
                // getInt coerces a numeric value to int, so a "num" of 2.0 becomes 2, while a
                // non-numeric string throws.
                item.setNum(j.getInt("num"));
                mItems.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch too, so the adapter redraws whatever mItems holds, even after a
        // partial parse.
        adapter.notifyDataSetChanged();
    }
}
