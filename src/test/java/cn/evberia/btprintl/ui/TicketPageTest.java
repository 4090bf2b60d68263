/*
 * Drives the ticket and barcode pages through the drawer with a sample JSON ticket. It checks the
 * preview activity's fields, the ESC/POS bytes sent for the ticket, barcode and QR code, and that
 * the preview screens open without data and close on back. page() must run before any view lookup,
 * since it switches to the fragment and idles the looper.
 */
package cn.evberia.btprintl.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evberia.btprintl.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TicketPageTest extends PrinterTestBase {
    /**
     * The ticket's order number (ddh), shop (dpm), address (dz) and barcode text (tm) are checked
     * below; it holds two goods rows.
     */
    static final String TICKET = "{\"ddh\":\"No.7\",\"dpm\":\"Tea House\",\"dh\":\"Tel 123\",\"bz\":\"Hot\",\"zj\":\"Total 25\",\"dz\":\"Main St\",\"tm\":\"TK0007\","
            + "\"goods\":[{\"name\":\"Tea\",\"price\":5,\"num\":2,\"sum\":10},{\"name\":\"Cake\",\"price\":15,\"num\":1,\"sum\":15}]}";

    /**
     * Idling the main looper lets the drawer's fragment switch finish, so getView() returns the
     * new page. Any item other than nav_ticket is treated as the barcode page.
     */
    View page(int item) {
        activity.clickItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        return item == R.id.nav_ticket ? activity.ticketFragment.getView() : activity.lineCodeFragment.getView();
    }

    @Test
    public void thePreviewShowsTheHeaderTheGoodsAndTheBarcode() {
        View page = page(R.id.nav_ticket);
        ((EditText) page.findViewById(R.id.et_ticket)).setText(TICKET);
        page.findViewById(R.id.btn_preview).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        PreviewTicketActivity preview = Robolectric.buildActivity(PreviewTicketActivity.class, intent).setup().get();
        assertEquals("No.7", ((TextView) preview.findViewById(R.id.topEditor)).getText().toString());
        assertEquals("Tea House", ((TextView) preview.findViewById(R.id.bigTitle)).getText().toString());
        assertEquals("Main St", ((TextView) preview.findViewById(R.id.tail)).getText().toString());
        ListView goods = (ListView) preview.findViewById(R.id.listView);
        // Two child rows, one for each entry in the goods array, Tea then Cake.
        assertEquals(2, goods.getChildCount());
        assertEquals("Cake", ((TextView) goods.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        BitmapDrawable barcode = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.barcode)).getDrawable();
        // 384 dots matches the paper width that BluetoothAPI scales images down to.
        assertEquals(384, barcode.getBitmap().getWidth());
    }

    @Test
    public void printingSendsTheShopTheGoodsAndTheBarcodeAndAnEmptyTicketNothing() throws Exception {
        connect();
        View page = page(R.id.nav_ticket);
        ((EditText) page.findViewById(R.id.et_ticket)).setText("");
        page.findViewById(R.id.btn_print).performClick();
        assertEquals(0, sent().length);

        ((EditText) page.findViewById(R.id.et_ticket)).setText(TICKET);
        answer(0);
        page.findViewById(R.id.btn_print).performClick();
        byte[] sent = sent();
        assertTrue(indexOf(sent, "**********Tea House**********") >= 0);
        // The Tea row's name, price, quantity and sum appear space-padded into columns.
        assertTrue(indexOf(sent, "Tea      5       2       10") >= 0);
        assertTrue(indexOf(sent, "Cake") >= 0);
        // The length byte 8 counts the "{B" prefix that PrintOnedimCode adds plus the six
        // characters of TK0007, which follow it.
        assertTrue(indexOf(sent, new byte[]{0x1D, 0x6B, 73, 8, '{', 'B', 'T', 'K', '0', '0', '0', '7'}) >= 0);
    }

    @Test
    public void theBarcodePageSendsABarcodeAndAQrCode() throws Exception {
        connect();
        View page = page(R.id.nav_linecode);
        ((EditText) page.findViewById(R.id.et_code)).setText("12345");
        answer(0);
        page.findViewById(R.id.btn_onedim).performClick();
        // The length byte 7 is "{B" plus the five digits of 12345.
        assertTrue(indexOf(sent(), new byte[]{0x1D, 0x6B, 73, 7, '{', 'B', '1', '2', '3', '4', '5'}) >= 0);
        answer(0);
        page.findViewById(R.id.btn_twocode).performClick();
        // The store command's length is the data bytes plus 3, here 5 + 3 = 8 as a little-endian
        // pair 8, 0. It is followed by the data and then the print command with length 3.
        byte[] qr = {0x1D, 0x28, 0x6B, 8, 0, 0x31, 0x50, 0x30, '1', '2', '3', '4', '5', 0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30};
        assertTrue(indexOf(sent(), qr) >= 0);
    }

    @Test
    public void thePreviewsOpenWithNoDataAndTheirBackButtonsFinishThem() {
        // Started with no intent extras, both previews must still build their views without
        // failing.
        PreviewTextActivity preview = Robolectric.setupActivity(PreviewTextActivity.class);
        preview.findViewById(R.id.back).performClick();
        assertTrue(preview.isFinishing());
        PreviewTicketActivity ticket = Robolectric.setupActivity(PreviewTicketActivity.class);
        ticket.findViewById(R.id.back).performClick();
        assertTrue(ticket.isFinishing());
    }
}
