/*
 * Runs the app's main screen: a navigation drawer switches between content fragments, and the
 * activity owns the single Bluetooth printer connection those screens print through. Selecting a
 * drawer item goes through clickItem and startFragment, which hide the current fragment and show
 * the chosen one, adding it the first time it is needed. The print methods share one shape. Each
 * requires a prior successful OpenPrinter, which sets printerMac, then checks printer status,
 * initializes the printer, sends content through btapi, records a TaskDao entry and feeds blank
 * lines. Picked images come back through onActivityResult, are resolved to a file path and are
 * handed to ImageEditActivity.
 */
package cn.evberia.btprintl.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.evberia.btprintl.Bean.BeanTxt;
import cn.evberia.btprintl.PrintApplicaton;
import cn.evberia.btprintl.R;
import cn.evberia.btprintl.fragment.ImageFragment;
import cn.evberia.btprintl.fragment.LineCodeFragment;
import cn.evberia.btprintl.fragment.SetFragment;
import cn.evberia.btprintl.fragment.TextFragment;
import cn.evberia.btprintl.fragment.TicketFragment;
import cn.evberia.btprintl.utils.FileStorage;
import cn.evberia.btprintl.utils.TaskDao;

import com.gcntc.bluetooh.BluetoothAPI;
import com.gcntc.bluetooh.ImageUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the content fragments and answers drawer selections; print requests from other screens
 * arrive through its public print methods.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    DrawerLayout drawer;
    TextFragment textFragment;
    ImageFragment imageFragment;
    TicketFragment ticketFragment;
    LineCodeFragment lineCodeFragment;
    SetFragment setFragment;
    Fragment fragment = null;

    /**
     * Slot in the fragments array that is currently shown. It starts at 0, which matches
     * textFragment, the fragment onCreate adds and shows directly.
     */
    private int currentTabIndex;
    private int indexs;

    private android.support.v4.app.Fragment[] fragments;
    /**
     * Last item number passed to startFragment, in menu numbering (0 to 5), stored before settings
     * is remapped. It therefore holds 5 for settings and 4 for the task screen even though no
     * fragment changes for 4.
     */
    int index = 0;

    private static final int ACCESS_LOCATION = 1001;

    /**
     * Single printer API instance created in onCreate and used by every print method and by
     * OpenPrinter.
     */
    public BluetoothAPI btapi = null;
    /**
     * Empty string means no printer is connected. OpenPrinter sets it to the address and resets it
     * to empty on failure; every print method checks it first.
     */
    String printerMac = "";
    /**
     * Time of the last back press that showed the exit hint, used by onBackPressed for the
     * two-second double-press window.
     */
    private long exitTime = 0;
    /**
     * Read only for request code 1 below API 24, so whoever starts that request must set it first.
     */
    public Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        btapi = new BluetoothAPI();
        textFragment = new TextFragment();
        imageFragment = new ImageFragment();
        lineCodeFragment = new LineCodeFragment();
        setFragment = new SetFragment();
        ticketFragment = new TicketFragment();
        // The first fragment is added and shown here directly, so currentTabIndex (0) already
        // matches the visible fragment.
        getSupportFragmentManager().beginTransaction().add(R.id.content_main, textFragment).show(textFragment).commit();
        // Array order defines the slots startFragment indexes: text 0, image 1, ticket 2, barcode
        // 3, settings 4.
        fragments = new android.support.v4.app.Fragment[]{textFragment, imageFragment, ticketFragment, lineCodeFragment, setFragment};
        // Registers this activity with the application object so other components can reach it and
        // its printer methods.
        PrintApplicaton.getApp().setMainActivity(MainActivity.this);
        FloatingActionButton fab = (FloatingActionButton) this.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The keyboard is hidden before the drawer opens so it does not stay over the
                // drawer. The drawer field is assigned further down, but this listener only runs
                // on a click, after onCreate has finished.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(MainActivity.this.getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘
                }

                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.openDrawer(GravityCompat.START);
                }
            }
        });
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Because currentTabIndex is already 0, this only sets the title and hides the keyboard;
        // no fragment transaction runs.
        txtFragment();
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // location permissions are granted. Android 6 and later requires location permission
            // for Bluetooth device discovery.
            int ok = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) + checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (ok != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, ACCESS_LOCATION);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // The first back press toasts a hint and stamps the time. A second press within 2000
            // ms finishes the activity and ends the process. Example: presses at t and t+1500
            // exit; a second press at t+2500 only shows the hint again.
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no option items from here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        clickItem(item.getItemId());
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Maps drawer item ids to startFragment's numbering 0 to 5; an unrecognized id does nothing.
     */
    public void clickItem(int id) {
        if (id == R.id.nav_text) {
            startFragment(0);
        } else if (id == R.id.nav_image) {
            startFragment(1);
        } else if (id == R.id.nav_ticket) {
            startFragment(2);
        } else if (id == R.id.nav_linecode) {
            startFragment(3);
        } else if (id == R.id.nav_task) {
            startFragment(4);
        } else if (id == R.id.nav_set) {
            startFragment(5);
        }
    }

    void txtFragment() {
        startFragment(0);
    }

    void imgFragment() {
        startFragment(1);
    }


    /**
     * Prints each text line with its own alignment and bold setting, then records the whole list
     * as one "text" task. If no printer is connected, it sends the user to settings instead.
     */
    public void printTxts(ArrayList<BeanTxt> txtList) {
        if (printerMac.equals("")) {
            openDialog("", "请现在设置中连接打印机！", "");
            // 5 is the settings page, where the printer is connected.
            startFragment(5);
            return;
        } else {
            // Only status 0 prints. Status 4 (out of paper), 128 and 132 each show a toast. Any
            // other nonzero status does nothing visible.
            int iStatus = btapi.CheckPrinterStatus();
            if (iStatus == 0){
                final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
                dialog.setTitle("");
                dialog.setMessage("");
                dialog.show();
                btapi.initPrinter(); // 初始化打印机
                for (int i=0; i<txtList.size() ;i++ ) {
                    byte align = (byte) txtList.get(i).getTextAlign();
                    byte bold = (byte) txtList.get(i).getBold();
                    // ESC a n sets justification and ESC E n turns emphasis on or off (ESC/POS).
                    // They are sent before each line, so every line keeps its own format.
                    byte[] bt = new byte[]{0x1B, 0x61, align};
                    byte[] bt1 = new byte[]{0x1B, 0x45, bold};
                    btapi.PrintByte(bt);
                    btapi.PrintByte(bt1);
                    if (txtList.get(i)!=null){
                        // The printed text is read from the item's view holder label, while the
                        // log below prints getTxt.
                        btapi.Print(txtList.get(i).getViewHolder().tv_name.getText().toString());
                    }
                    btapi.PrintLn();
                    Log.e("", txtList.get(i).getTextAlign() + "" + txtList.get(i).getBold() +""+txtList.get(i).getTxt());

                }
                // Each BeanTxt's toString is joined with newlines to form the stored task content.
                new TaskDao(this).addTask("text", TextUtils.join("\n", txtList));
                // Blank lines advance the paper so the printout clears the printer before tearing.
                btapi.PrintLn();
                btapi.PrintLn();
                btapi.PrintLn();
                btapi.PrintLn();
                btapi.PrintLn();
                dialog.dismiss();
            }else if (iStatus == 4){  //缺纸状态
                openDialog("", "", "");
            } else if (iStatus == 128){
                openDialog("", "", "");
            } else if (iStatus == 132){
                openDialog("", "打印头过热并且缺纸!", "");
            }
        }
    }

    /**
     * Connects to the printer at the given address and returns the API's result code, where 0
     * means success. The address is stored before the attempt so printerMac reflects it during the
     * call.
     */
    public int OpenPrinter(String btaddress) {
        printerMac = btaddress;
        int result = btapi.openPrinter(printerMac, "0000");
        // 连接失败
        if (result != 0) {
            // Clearing the address keeps the print methods treating the printer as disconnected
            // after a failed attempt.
            printerMac = "";
            // Toasts are posted with runOnUiThread, so this method can be called from a background
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "打印机连接成功", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return result;
    }

    /**
     * Prints one string with the given alignment and bold values. Unlike the other print methods,
     * it shows the progress dialog before checking status and rejects every nonzero status,
     * dismissing the dialog each time.
     */
    public void printContent(int align, int bold, String txt) {
        if (printerMac.equals("")) {
            Toast.makeText(MainActivity.this, "请现在设置中连接打印机！", Toast.LENGTH_SHORT).show();
            startFragment(5);
            return;
        }

        final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
        dialog.setTitle("");
        dialog.setMessage("");
        dialog.show();
        int iStatus = btapi.CheckPrinterStatus();
        if (iStatus != 0) {
            // Only 132 gets a message; every other failing status shows an empty toast.
            openDialog("", iStatus == 132 ? "打印头过热并且缺纸!" : "", "");
            dialog.dismiss();
            return;
        }
        btapi.initPrinter(); // 初始化打印机
        byte[] bt = new byte[]{0x1B, 0x61, (byte) align};
        byte[] bt1 = new byte[]{0x1B, 0x45, (byte) bold};
        btapi.PrintByte(bt);
        btapi.PrintByte(bt1);
        btapi.Print(txt);
        btapi.PrintLn();
        new TaskDao(this).addTask("text", txt);
        btapi.PrintLn();
        btapi.PrintLn();
        btapi.PrintLn();
        btapi.PrintLn();
        btapi.PrintLn();
        dialog.dismiss();
    }

    /**
     * Prints a bitmap. When no printer is connected it only toasts, without opening settings.
     */
    public void PrintImage(Bitmap bm) {
        if (printerMac.equals("")) {
            Toast.makeText(MainActivity.this, "请现在设置中连接打印机！", Toast.LENGTH_SHORT).show();
            return;
        }
        int iStatus = btapi.CheckPrinterStatus();
        if (iStatus == 0) {
            final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
            dialog.setTitle("");
            dialog.setMessage("");
            dialog.show();
            btapi.initPrinter(); // 初始化打印机
            btapi.PrintImage(bm);
            // Image tasks are recorded with no content, only their kind.
            new TaskDao(this).addTask("image", null);
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            dialog.dismiss();
        } else if (iStatus == 4) {
            openDialog("", "", "");
        } else if (iStatus == 128) {
            openDialog("", "", "");
        } else if (iStatus == 132) {
            openDialog("", "打印头过热并且缺纸!", "");
        }

    }

    /**
     * Only msg is used, shown as a short toast; title and ok are ignored. An empty msg shows an
     * empty toast.
     */
    void openDialog(String title, String msg, String ok) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Prints msg as a one-dimensional barcode and records it as a "barcode" task; the status
     * handling matches PrintImage.
     */
    public void PrintOnedimCode(String msg) {
        if (printerMac.equals("")) {
            Toast.makeText(MainActivity.this, "请现在设置中连接打印机！", Toast.LENGTH_SHORT).show();
            return;
        }
        int iStatus = btapi.CheckPrinterStatus();
        if (iStatus == 0) {
            final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
            dialog.setTitle("");
            dialog.setMessage("");
            dialog.show();
            btapi.initPrinter(); // 初始化打印机
            btapi.PrintOnedimCode(200, 50, 10, msg, 0);
            new TaskDao(this).addTask("barcode", msg);
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            dialog.dismiss();
        } else if (iStatus == 4) {
            openDialog("", "", "");
        } else if (iStatus == 128) {
            openDialog("", "", "");
        } else if (iStatus == 132) {
            openDialog("", "打印头过热并且缺纸!", "");
        }
    }

    /**
     * Prints msg as a two-dimensional code and records it as a "qrcode" task; the status handling
     * matches PrintImage.
     */
    public void PrintTwoCode(String msg) {
        if (printerMac.equals("")) {
            Toast.makeText(MainActivity.this, "请现在设置中连接打印机！", Toast.LENGTH_SHORT).show();
            return;
        }
        int iStatus = btapi.CheckPrinterStatus();
        if (iStatus == 0) {
            final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
            dialog.setTitle("");
            dialog.setMessage("");
            dialog.show();
            btapi.initPrinter(); // 初始化打印机
            btapi.PrintTwoCode(msg);
            new TaskDao(this).addTask("qrcode", msg);
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            btapi.PrintLn();
            dialog.dismiss();
        } else if (iStatus == 4) {
            openDialog("", "", "");
        } else if (iStatus == 128) {
            openDialog("", "", "");
        } else if (iStatus == 132) {
            openDialog("", "打印头过热并且缺纸!", "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes act only on RESULT_OK. Code 1 resolves the image from a file location
        // and code 2 from the Intent's data URI; either ends in displayImage.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // On API 24 and later, the path comes from FileStorage's icon file
                            // rather than from imageUri. Any exception in this case is printed and
                            // swallowed.
                            String image = new FileStorage().createIconFile().getPath();
                            displayImage(image);
                        } else {
                            String image = imageUri.getPath();
                            displayImage(image);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        handleImageOnKitKat(data);
                    } else {
                        handleImageBeforeKitKat(data);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * A null path, meaning the URI could not be resolved, is ignored silently; otherwise the path
     * is passed to ImageEditActivity as "imagePath".
     */
    private void displayImage(String imagePath) {
        if (imagePath != null) {
            Intent intent = new Intent(MainActivity.this, ImageEditActivity.class);
            intent.putExtra("imagePath", imagePath);
            startActivity(intent);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void handleImageOnKitKat(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Downloads on newer Android gives "msf:" ids of the media store, or "raw:" and a path.
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) || docId.startsWith("msf:")) {
                // The document id has the form "type:number". For "image:42", id is "42" and the
                // selection becomes "_id=42" against external images.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            } else if (docId.startsWith("raw:")) {
                imagePath = docId.substring(4);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                // Here docId must be numeric; Long.valueOf throws NumberFormatException otherwise.
                Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                imagePath = getImagePath(contentUri, null);
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            imagePath = getImagePath(uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            imagePath = uri.getPath();
        }
        displayImage(imagePath);
    }

    /**
     * Before KitKat the returned URI is queried directly for its path.
     */
    private void handleImageBeforeKitKat(Intent data) {
        Uri uri = data.getData();
        String imagePath = getImagePath(uri, null);
        displayImage(imagePath);
    }

    /**
     * Reads the DATA column of the first row the query returns. It returns null when the query
     * gives no cursor or no rows, and it closes the cursor whenever one is returned.
     */
    private String getImagePath(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case ACCESS_LOCATION:
                // Only the location request code is handled; other codes fall through with no
                // action.
                hasAllPermissionsGranted(grantResults);
                return;
        }
    }

    /**
     * Returns false at the first denied entry. An empty array, as delivered when the request is
     * interrupted, yields true.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * item must be 0 to 5. Slot 4 opens TaskActivity instead of a fragment, and 5 is remapped to
     * array slot 4. Example: going from text to settings, item 5 becomes 4, fragments[0] is
     * hidden, fragments[4] is added on first use and shown, and currentTabIndex becomes 4.
     */
    public void startFragment(int item) {
        this.index = item;
        switch (item) {
            case 0:
                getSupportActionBar().setTitle("");
                break;
            case 1:
                getSupportActionBar().setTitle("");
                break;
            case 2:
                getSupportActionBar().setTitle("");
                break;
            case 3:
                getSupportActionBar().setTitle("");
                break;
            case 5:
                // the settings page sits at the last slot of the fragment array
                item--;
                getSupportActionBar().setTitle("");
                break;
            case 4:
                // Returns before any fragment change, so currentTabIndex keeps pointing at the
                // fragment still shown.
                startActivity(new Intent(MainActivity.this, TaskActivity.class));
                return;
            default:
                break;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0); //隐藏键盘
        }
        // Choosing the fragment already shown skips the transaction.
        if (currentTabIndex != item) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            // Fragments are added lazily on first use and afterwards only hidden and shown, so
            // each keeps its state while another one is visible.
            if (!fragments[item].isAdded()) {
                trx.add(R.id.content_main, fragments[item]);
            }
            trx.show(fragments[item]).commit();
        }
        // Stored after remapping, so this always indexes the fragments array correctly.
        currentTabIndex = item;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (index == 2) {
        }
    }

    /**
     * Prints msg and pads with spaces up to Length characters. For "Tea" with Length 9, it prints
     * 6 spaces. A msg at or beyond Length gets no padding, so later columns shift right. Width is
     * counted in Java chars, not printed cell width.
     */
    void printSpace(String msg, int Length) {
        btapi.Print(msg);
        for (int i = msg.length(); i < Length; i++) {
            btapi.Print(" ");
        }
    }

    //打印小票
    public void PrintTicket(String msg) {
        // An empty message returns immediately, before the connection check.
        if (msg.length() == 0) {
            return;
        }
        if (printerMac.equals("")) {
            Toast.makeText(MainActivity.this, "请现在设置中连接打印机！", Toast.LENGTH_SHORT).show();
            return;
        } else {
            int iStatus = btapi.CheckPrinterStatus();
            if (iStatus == 0) {
                final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
                dialog.setTitle("");
                dialog.setMessage("");
                dialog.show();
                btapi.initPrinter(); // 初始化打印机
                try {
                    // The message must be a JSON object with string keys dpm, ddh, dh, bz, zj, dz
                    // and tm, plus a goods array. A missing key throws JSONException part way
                    // through, leaving what was already sent on the paper.
                    JSONObject json = new JSONObject(msg);

                    String shopname = json.getString("dpm");
                    btapi.Print("**********" + shopname + "**********");
                    btapi.PrintLn();
                    btapi.PrintLn();

                    btapi.PrintByte(new byte[]{});
                    Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.s_logo);
                    btapi.PrintImage(ImageUtils.convertToBlackWhiteLogo(logo));
                    btapi.PrintLn();
                    btapi.PrintByte(new byte[]{});
                    btapi.PrintByte(new byte[]{});

                    btapi.Print(json.getString("ddh"));
                    btapi.PrintLn();
                    // Re-initializing here returns the printer to its default settings for the
                    // lines that follow.
                    btapi.initPrinter();

                    btapi.PrintLn();
                    btapi.Print(json.getString("dh"));
                    btapi.PrintLn();

                    btapi.Print(json.getString("bz"));
                    btapi.PrintLn();

                    //线
                    btapi.Print("********************************");
                    btapi.PrintLn();

                    btapi.Print("");
                    btapi.PrintLn();

                    // Each goods entry needs name, price, num and sum; these fill one row.
                    JSONArray jsonArray = json.getJSONArray("goods");// 获取到菜单数组
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Columns are 9, 8 and 8 characters wide, so sum starts at column 25.
                        // Example: "Rice", "12.0", "2", "24.0" is printed as "Rice" plus 5 spaces,
                        // "12.0" plus 4 spaces, "2" plus 7 spaces, then "24.0".
                        printSpace(jsonObject.getString("name"), 9);  //菜名占用 9
                        printSpace(jsonObject.getString("price"), 8); //单价占用 8
                        printSpace(jsonObject.getString("num"), 8); //数量占用 8
                        btapi.Print(jsonObject.getString("sum"));
                        btapi.PrintLn();
                    }

                    btapi.Print("********************************");
                    btapi.PrintLn();
                    btapi.PrintLn();

                    btapi.PrintByte(new byte[]{});
                    btapi.Print(json.getString("zj"));
                    btapi.PrintLn();
                    btapi.PrintLn();
                    btapi.initPrinter();

                    btapi.Print(json.getString("dz"));
                    btapi.PrintLn();
                    btapi.PrintLn();
                    btapi.PrintOnedimCode(200, 50, 10, json.getString("tm"), 0);
                    // The ticket is recorded only when every field was read without a
                    // JSONException.
                    new TaskDao(this).addTask("ticket", msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is shown as a toast with the exception's message. The line
                    // feeds below still run so the partial ticket is pushed out.
                    openDialog("", e.getMessage(), "");
                }

                btapi.PrintLn();
                btapi.PrintLn();
                btapi.PrintLn();
                btapi.PrintLn();
                btapi.PrintLn();
                btapi.PrintLn();
                dialog.dismiss();
            } else if (iStatus == 4) {
                openDialog("", "", "");
            } else if (iStatus == 128) {
                openDialog("", "", "");
            } else if (iStatus == 132) {
                openDialog("", "打印头过热并且缺纸!", "");
            }

        }

    }

}
