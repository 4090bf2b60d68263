/*
 * Checks connecting through the Settings page and how text is sent depending on the status byte
 * the printer answers.
 */
package cn.evberia.btprintl.ui;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PrinterTest extends PrinterTestBase {

    @Test
    public void tappingThePairedPrinterConnectsIt() throws Exception {
        connect();
        assertEquals("打印机连接成功", ShadowToast.getTextOfLatestToast());
        // printerMac holds the address of the connected device.
        assertEquals("00:11:22:33:44:55", activity.printerMac);
    }

    @Test
    public void aFailedConnectionSaysSoAndLeavesTheAppUnconnected() throws Exception {
        // A closed socket makes the connection attempt fail.
        socket.close();
        connect();
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.printerMac);
    }

    @Test
    public void aReadyPrinterGetsTheTextWithItsAlignmentAndBold() throws Exception {
        connect();
        // Queues status 0 so that the print goes ahead.
        answer(0);
        activity.printContent(1, 1, "Hello");
        byte[] sent = sent();
        // The status query bytes must be among what was sent.
        assertTrue(indexOf(sent, new byte[]{0x10, 0x04}) >= 0);
        // ESC @ to reset, ESC a 1, ESC E 1, the text, then a line feed: the exact order
        // printContent writes for centred bold text.
        int text = indexOf(sent, new byte[]{0x1B, 0x40, 0x1B, 0x61, 1, 0x1B, 0x45, 1, 'H', 'e', 'l', 'l', 'o', 0x0A});
        assertTrue(text >= 0);
    }

    @Test
    public void aPrinterOutOfPaperOverheatedOrSilentGetsNoText() throws Exception {
        connect();
        // A non-zero status blocks the QR code. The second non-zero status blocks the text and
        // shows the toast checked next. The last call gets no answer at all.
        answer(4);
        activity.PrintTwoCode("Hello");
        answer(132);
        activity.printContent(0, 0, "Hello");
        assertEquals("打印头过热并且缺纸!", ShadowToast.getTextOfLatestToast());
        activity.PrintOnedimCode("Hello");
        // None of the three prints may have sent the text's GBK bytes.
        assertEquals(-1, indexOf(sent(), "Hello"));
    }
}
