/*
 * Stand-in for the printer maker's Bluetooth SDK class of this name, which no registry serves.
 * Written from the app's calls alone: it talks ESC/POS to the printer over an RFCOMM serial-port
 * socket.
 */
package com.gcntc.bluetooh;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

public class BluetoothAPI {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /** Dots across a 58 mm printer's paper. */
    private static final int MAX_WIDTH = 384;
    /** How long CheckPrinterStatus waits for the printer's answer, in milliseconds. */
    private static final int STATUS_WAIT = 1000;

    private OutputStream out;
    private InputStream in;

    /**
     * Connects to the printer at that address: 0 when connected, -1 for a bad address or a failed
     * connection.
     */
    public int openPrinter(String mac, String pin) {
        try {
            BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)
                    .createRfcommSocketToServiceRecord(SERIAL_PORT);
            socket.connect();
            in = socket.getInputStream();
            out = socket.getOutputStream();
            return 0;
        } catch (IOException | IllegalArgumentException e) {
            return -1;
        }
    }

    /**
     * Sends the real-time status request (DLE EOT 1) and returns the byte the printer answers;
     * -1 when not connected or when the printer doesn't answer in time.
     */
    public int CheckPrinterStatus() {
        if (out == null) {
            return -1;
        }
        try {
            out.write(new byte[]{0x10, 0x04, 0x01});
            out.flush();
            long end = System.currentTimeMillis() + STATUS_WAIT;
            while (in.available() == 0) {
                if (System.currentTimeMillis() > end) {
                    return -1;
                }
                Thread.sleep(10);
            }
            return in.read();
        } catch (IOException | InterruptedException e) {
            return -1;
        }
    }

    public void initPrinter() {
        PrintByte(new byte[]{0x1B, 0x40});
    }

    public void PrintByte(byte[] bytes) {
        if (out == null) {
            return;
        }
        try {
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void Print(String text) {
        PrintByte(text.getBytes(Charset.forName("GBK")));
    }

    public void PrintLn() {
        PrintByte(new byte[]{0x0A});
    }

    /**
     * Prints the bitmap as a raster image (GS v 0), dark pixels as dots, scaled down to the
     * paper's width.
     */
    public void PrintImage(Bitmap bitmap) {
        if (bitmap.getWidth() > MAX_WIDTH) {
            bitmap = Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, bitmap.getHeight() * MAX_WIDTH / bitmap.getWidth(), true);
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[8 + rowBytes * height];
        byte[] head = new byte[]{0x1D, 0x76, 0x30, 0x00, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)};
        System.arraycopy(head, 0, data, 0, 8);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (ImageUtils.isDark(bitmap.getPixel(x, y))) {
                    data[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        PrintByte(data);
    }

    /**
     * Prints data as a CODE128 barcode: its bars as tall as height dots, left dots from the
     * left edge, the narrowest bar as wide as fits width dots (2 to 6), and its text at HRI
     * position hri (0 none, 1 above, 2 below, 3 both).
     */
    public void PrintOnedimCode(int width, int height, int left, String data, int hri) {
        byte[] text = ("{B" + data).getBytes(Charset.forName("US-ASCII"));
        int module = Math.max(2, Math.min(6, width / (11 * (data.length() + 3) + 2)));
        PrintByte(new byte[]{0x1D, 0x4C, (byte) left, (byte) (left >> 8), 0x1D, 0x68, (byte) height,
                0x1D, 0x77, (byte) module, 0x1D, 0x48, (byte) hri, 0x1D, 0x6B, 73, (byte) text.length});
        PrintByte(text);
    }

    /**
     * Prints data as a QR code with the printer's own QR commands (GS ( k): module size 6, store,
     * print.
     */
    public void PrintTwoCode(String data) {
        byte[] text = data.getBytes(Charset.forName("UTF-8"));
        int length = text.length + 3;
        PrintByte(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x43, 0x06,
                0x1D, 0x28, 0x6B, (byte) length, (byte) (length >> 8), 0x31, 0x50, 0x30});
        PrintByte(text);
        PrintByte(new byte[]{0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30});
    }
}
