/*
 * Decodes the image file named by the "imagePath" extra, shows it, and on tap sends the same
 * bitmap to MainActivity.PrintImage.
 */
package cn.evberia.btprintl.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.evberia.btprintl.PrintApplicaton;
import cn.evberia.btprintl.R;

/**
 * Shows the picture at the intent's "imagePath" and prints it.
 */
public class ImageEditActivity extends Activity {
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // BitmapFactory returns null when the file can't be decoded, and that null is what gets
        // shown and passed on to print.
        bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("imagePath"));
        ((ImageView) findViewById(R.id.iv_image)).setImageBitmap(bitmap);
        findViewById(R.id.btn_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrintApplicaton.getApp().getMainActivity().PrintImage(bitmap);
            }
        });
    }
}
