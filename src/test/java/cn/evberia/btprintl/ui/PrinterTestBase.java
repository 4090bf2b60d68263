/*
 * Sets up a test printer on Robolectric's Bluetooth shadows. MainActivity can find it as the only
 * paired device, and a daemon thread copies everything written to its socket into a buffer.
 * connect() taps it on the Settings page, answer() feeds one status byte back as the printer's
 * reply, and sent() waits for the drain thread to catch up before returning the bytes. indexOf
 * finds byte or GBK text sequences in that output.
 */
package cn.evberia.btprintl.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.widget.ListView;

import cn.evberia.btprintl.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedInputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.UUID;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity with one paired printer, which Robolectric's Bluetooth socket stands in for:
 * what the app sends is collected on another thread, and answer() replies as the printer.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PrinterTestBase {
    /**
     * Text is looked for in GBK, the encoding expected in the printer's output.
     */
    static final Charset GBK = Charset.forName("GBK");
    MainActivity activity;
    BluetoothSocket socket;
    /**
     * Written by the drain thread and read by sent(), so both lock on it.
     */
    final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    PipedInputStream sink;

    @Before
    public void startWithPairedPrinter() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        // The socket the test keeps for reading what was written and feeding replies. It uses the
        // Serial Port Profile UUID.
        socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        sink = shadowOf(socket).getOutputStreamSink();
        Thread drain = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    // Reads until the stream ends or fails; a failure ends the thread quietly once
                    // the test is torn down.
                    for (int n; (n = sink.read(buffer)) > 0; ) {
                        synchronized (sent) {
                            sent.write(buffer, 0, n);
                        }
                    }
                } catch (IOException e) {
                    // the test is over
                }
            }
        });
        // A daemon thread cannot keep the JVM alive after the tests end.
        drain.setDaemon(true);
        drain.start();
        // The device is paired before the activity starts, so the Settings list is built with it
        // in place.
        activity = Robolectric.setupActivity(MainActivity.class);
    }

    /** Taps the printer on the Settings page and waits for the toast that OpenPrinter posts. */
    void connect() throws Exception {
        activity.clickItem(R.id.nav_set);
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.setFragment.getView().findViewById(R.id.listView);
        // Row 0 is the single paired printer, and tapping it starts OpenPrinter on a background
        // thread.
        list.performItemClick(null, 0, 0);
        // Waits up to 500 times 10 ms, or 5 seconds, idling the main looper so the toast posted
        // from that thread can appear.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void answer(int status) throws IOException {
        // Writes the low byte of status as the printer's next reply; the value is used as it
        // stands, for example 132.
        shadowOf(socket).getInputStreamFeeder().write(status);
    }

    /** All that reached the printer so far. */
    byte[] sent() throws Exception {
        // First waits until the drain thread has taken every byte from the pipe. The extra 50 ms
        // lets it finish writing the last chunk into sent.
        while (sink.available() > 0) {
            Thread.sleep(10);
        }
        Thread.sleep(50);
        synchronized (sent) {
            return sent.toByteArray();
        }
    }

    static int indexOf(byte[] data, byte[] part) {
        // A plain search from each start index. An empty part matches at 0, and -1 means no match.
        for (int i = 0; i + part.length <= data.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    static int indexOf(byte[] data, String text) {
        // The text is encoded in GBK before searching, so non-ASCII text matches the printed
        // bytes.
        return indexOf(data, text.getBytes(GBK));
    }
}
