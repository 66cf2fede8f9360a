package com.dorvono.merchant.print;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dorvono.merchant.AppTestCase;
import com.dorvono.merchant.util.PrintUtil;

import org.junit.After;
import org.junit.Before;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Pattern;

/**
 * A receipt printer in range of the host's Bluetooth (Robolectric's shadows): its socket's output
 * stream keeps what the app sends. PrintUtil's link is static, so each test ends unlinked.
 */
public abstract class PrintTestCase extends AppTestCase {

    protected static final String ADDRESS = "00:11:22:33:44:55";
    protected BluetoothAdapter adapter;
    protected final Printer printer = new Printer();
    protected BluetoothSocket socket;

    @Before
    public void takeAdapter() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    protected BluetoothDevice printerInRange() throws IOException {
        BluetoothDevice device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("Printer-58");
        socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        shadowOf(socket).setOutputStream(printer);
        return device;
    }

    protected void linkPrinter() throws IOException {
        assertTrue(PrintUtil.connect(printerInRange(), adapter));
    }

    @After
    public void unlink() {
        if (PrintUtil.isIsConnection()) {
            PrintUtil.disconnect();
        }
    }

    /** What reached the printer. */
    protected static class Printer extends PipedOutputStream {
        private final ByteArrayOutputStream got = new ByteArrayOutputStream();
        /** Takes a millisecond for each piece, as a printer does, so that prints overlap in time. */
        protected volatile boolean slow;

        @Override
        public synchronized void write(int b) {
            got.write(b);
        }

        @Override
        public synchronized void write(byte[] b, int off, int len) {
            if (slow) {
                LockSupport.parkNanos(1000000);
            }
            got.write(b, off, len);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }

        public synchronized byte[] bytes() {
            return got.toByteArray();
        }

        public String text() {
            return new String(bytes(), Charset.forName("GB2312"));
        }

        public int count(String text) {
            return text().split(Pattern.quote(text), -1).length - 1;
        }

        /** Copies printed to their end (a thread prints piece by piece): each ends with a line of stars and a blank feed. */
        public int copies() {
            return count("*\n\n\n");
        }

        public boolean got(int... command) {
            byte[] all = bytes();
            for (int i = 0; i + command.length <= all.length; i++) {
                int n = 0;
                while (n < command.length && all[i + n] == (byte) command[n]) {
                    n++;
                }
                if (n == command.length) {
                    return true;
                }
            }
            return false;
        }
    }
}
