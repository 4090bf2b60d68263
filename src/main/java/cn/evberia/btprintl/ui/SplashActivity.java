/*
 * Shows a splash layout for two seconds, then opens MainActivity once the Bluetooth, Bluetooth
 * admin and external-storage write permissions are held. onStart starts a worker thread that
 * sleeps and then calls checkPermission, and onStop interrupts it so leaving early cancels the
 * wait. If any permission is missing, checkPermission asks for all three with request code 1.
 * onRequestPermissionsResult starts MainActivity only when all three come back granted.
 */
package cn.evberia.btprintl.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evberia.btprintl.R;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private RelativeLayout rootLayout;
    /**
     * Milliseconds, as Thread.sleep takes them, so 2000 is two seconds of splash.
     */
    private static final int sleepTime = 2000;
    private TextView versionText;
    private Thread waitThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the layout extend behind the navigation bar with stable insets, and is applied
            // only on API 21 and up.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        setContentView(R.layout.loading_login);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The wait runs off the main thread so the splash can draw. checkPermission then runs on
        // this worker thread. Every onStart starts a new thread, and onStop cancels it.
        waitThread = new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep ends the thread without checking permissions,
                    // but one arriving after the sleep does not stop checkPermission.
                    return;
                }
                checkPermission();
            }
        });
        waitThread.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a pending wait when the splash leaves the screen.
        waitThread.interrupt();
    }

    private void checkPermission() {
        Log.e(TAG, "checkPermission");
        int bluetooth = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.BLUETOOTH);
        int bluetoothAdmin = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.BLUETOOTH_ADMIN);
        int storage = ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (bluetooth == PackageManager.PERMISSION_GRANTED && bluetoothAdmin == PackageManager.PERMISSION_GRANTED
                && storage == PackageManager.PERMISSION_GRANTED) {
            startApplication();
        } else {
            // Request code 1 is the one case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(SplashActivity.this, new String[]{Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    private void startApplication() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        SplashActivity.this.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // All three, as in checkPermission: GRANTED is 0 and DENIED -1, so the sum is 0
                // only when each is granted. An empty array, as when the request is interrupted,
                // counts as a denial.
                if (grantResults.length > 2 && grantResults[0] + grantResults[1] + grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "onRequestPermissionsResult ");
                    startApplication();
                } else {
                    // A denial is only logged and the splash stays, and the next onStart checks
                    // again after another wait.
                    Log.e(TAG, "拒绝权限");
                }
                break;
            default:
                break;
        }
    }
}
