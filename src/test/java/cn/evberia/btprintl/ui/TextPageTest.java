package cn.evberia.btprintl.ui;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import cn.evberia.btprintl.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TextPageTest extends PrinterTestBase {

    void type(String text) {
        ((EditText) page().findViewById(R.id.et_txt)).setText(text);
    }

    View page() {
        return activity.textFragment.getView();
    }

    @Test
    public void linesAddedToTheListArePrintedEachWithItsAlignmentAndBold() throws Exception {
        connect();
        activity.clickItem(R.id.nav_text);
        type("First");
        page().findViewById(R.id.rb_center).performClick();
        page().findViewById(R.id.btn_add).performClick();
        type("Second");
        page().findViewById(R.id.rb_right).performClick();
        page().findViewById(R.id.cb_bold).performClick();
        page().findViewById(R.id.btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        answer(0);
        page().findViewById(R.id.btn_print_list).performClick();
        byte[] sent = sent();
        assertTrue(indexOf(sent, new byte[]{0x1B, 0x61, 1, 0x1B, 0x45, 0, 'F', 'i', 'r', 's', 't', 0x0A}) >= 0);
        assertTrue(indexOf(sent, new byte[]{0x1B, 0x61, 2, 0x1B, 0x45, 1, 'S', 'e', 'c', 'o', 'n', 'd', 0x0A}) >= 0);
    }

    @Test
    public void theTypedTextIsPrintedWithTheChosenAlignmentAndBold() throws Exception {
        connect();
        activity.clickItem(R.id.nav_text);
        type("打印");
        page().findViewById(R.id.rb_right).performClick();
        page().findViewById(R.id.cb_bold).performClick();
        answer(0);
        page().findViewById(R.id.btn_print).performClick();
        assertTrue(indexOf(sent(), "\u001Ba\u0002\u001BE\u0001打印\n") >= 0);
    }

    @Test
    public void withNoPrinterNothingIsSentAndTheSettingsPageShows() throws Exception {
        type("Hello");
        page().findViewById(R.id.btn_add).performClick();
        page().findViewById(R.id.btn_print_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.setFragment.isVisible());
        assertEquals("请现在设置中连接打印机！", ShadowToast.getTextOfLatestToast());
        activity.clickItem(R.id.nav_text);
        page().findViewById(R.id.btn_print).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.setFragment.isVisible());
        assertEquals(0, sent().length);
    }
}
