/*
 * Drives the Image page's camera and gallery buttons. Each request is answered the way the outside
 * app would answer it, and the test follows MainActivity into ImageEditActivity to print. The
 * camera case checks that a connected, ready printer receives the photo as a GS v 0 raster. The
 * gallery case checks that both a file URI and a downloads document URI resolve to the file's
 * path, and that printing with no printer only shows a toast and sends nothing.
 */
package cn.evberia.btprintl.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import cn.evberia.btprintl.R;
import cn.evberia.btprintl.utils.FileStorage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImagePageTest extends PrinterTestBase {

    /**
     * A 16 by 8 all-black PNG. Its width gives 2 raster bytes per row, and every bit is set.
     */
    static void writePhoto(File file) throws Exception {
        Bitmap photo = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        FileOutputStream out = new FileOutputStream(file);
        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Returns the result to MainActivity and follows it into ImageEditActivity. */
    ImageEditActivity openResult(ShadowActivity.IntentForResult request, Intent data) {
        // Delivering the result to MainActivity makes it start ImageEditActivity, and that intent
        // is the next started activity.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        // Builds the edit activity from the captured intent, so it decodes the image at that
        // intent's path.
        return Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
    }

    @Test
    public void aPhotoFromTheCameraOpensAndPrintsAsARasterImage() throws Exception {
        connect();
        activity.clickItem(R.id.nav_image);
        shadowOf(Looper.getMainLooper()).idle();
        activity.imageFragment.getView().findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        assertEquals(1, request.requestCode);
        File file = new FileStorage().createIconFile();
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must be told to write into FileStorage's fixed file; the URI's last segment
        // is compared because its scheme depends on the SDK level.
        assertEquals(file.getName(), output.getLastPathSegment());
        writePhoto(file);

        // A camera result carries no data, so MainActivity falls back to the file it asked the
        // camera to write.
        ImageEditActivity edit = openResult(request, null);
        assertEquals(file.getPath(), edit.getIntent().getStringExtra("imagePath"));
        // Status 0 is queued first, so the printer reports ready when the print asks for its
        // status.
        answer(0);
        edit.findViewById(R.id.btn_print).performClick();
        // GS v 0 with mode 0, 2 bytes per row and 8 rows, followed by the first row's two fully
        // black bytes.
        byte[] raster = {0x1D, 0x76, 0x30, 0x00, 2, 0, 8, 0, (byte) 0xFF, (byte) 0xFF};
        assertTrue(indexOf(sent(), raster) >= 0);
    }

    @Test
    public void aPickedImageOpensAndWithNoPrinterNothingIsSent() throws Exception {
        activity.clickItem(R.id.nav_image);
        shadowOf(Looper.getMainLooper()).idle();
        activity.imageFragment.getView().findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, request.requestCode);
        // The picked file is put beside the camera file, in a folder that createIconFile has
        // already made.
        File file = new File(new FileStorage().createIconFile().getParent(), "picked.png");
        writePhoto(file);

        ImageEditActivity edit = openResult(request, new Intent().setData(Uri.fromFile(file)));
        assertEquals(file.getPath(), edit.getIntent().getStringExtra("imagePath"));
        ResolveInfo downloads = new ResolveInfo();
        downloads.providerInfo = new ProviderInfo();
        downloads.providerInfo.authority = "com.android.providers.downloads.documents";
        // Registers a downloads documents provider, so that the URI built next is handled as a
        // document URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
        // A document id of the form raw: followed by a path must resolve to that path.
        Uri download = DocumentsContract.buildDocumentUri(downloads.providerInfo.authority, "raw:" + file.getPath());
        assertEquals(file.getPath(), openResult(request, new Intent().setData(download)).getIntent().getStringExtra("imagePath"));
        // This test never connected, so printing shows the toast and nothing reaches the socket.
        edit.findViewById(R.id.btn_print).performClick();
        assertEquals("请现在设置中连接打印机！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent().length);
    }
}
