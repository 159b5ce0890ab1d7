/*
 * Robolectric tests of PrinterActivity. `open` parses a one-line receipt with Gson and starts the
 * screen with it under "data". theReceiptIsPrinted skips pairing by calling onConnected with a
 * socket and reads back the bytes written to it. The two print-button tests set the default
 * adapter's enabled state, its bonded devices and the BLUETOOTH_CONNECT permission, then check the
 * toast that each setting leads to.
 */
package id.ralrivik.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.google.gson.Gson;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import id.ralrivik.android.feature.printer.PrinterActivity;
import id.ralrivik.android.models.transaction.DetailTransaction;

/**
 * The receipt printer, started as the detail screens start it. Robolectric's Bluetooth socket is
 * the printer's stand-in: the test hands the screen a connected socket and reads what it printed.
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    private static PrinterActivity open() {
        // Gson fills DetailTransaction from these keys, so they must match its field names; the
        // one line is 3 items at 15000, for a total of 45000.
        DetailTransaction receipt = new Gson().fromJson("{\"no_invoice\":\"INV-001\",\"date\":\"2024-05-10\",\"real_price\":\"45000\","
                + "\"data\":[{\"name_product\":\"Beras\",\"price\":\"15000\",\"amount\":\"3\",\"totalprice\":\"45000\"}]}", DetailTransaction.class);
        Intent intent = new Intent(StandIn.context(), PrinterActivity.class).putExtra("data", receipt);
        return Robolectric.buildActivity(PrinterActivity.class, intent).setup().get();
    }

    @Test
    public void theReceiptIsPrinted() throws Exception {
        PrinterActivity printer = open();
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The second argument is passed as 0.
        printer.onConnected(socket, 0);
        // The bytes the screen wrote to the socket's output stream can be read from this sink;
        // available() sizes the buffer to take all of them in one read.
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        String printed = new String(bytes, StandardCharsets.UTF_8);
        // Amounts are expected with a dot between thousands, so 15000 prints as "15.000"; the
        // printed text is the failure message.
        assertTrue(printed, printed.contains("INV-001") && printed.contains("3 x 15.000") && printed.contains("Total: Rp 45.000"));
        assertEquals(printer.getString(R.string.lbl_printed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAPairedPrinterNothingIsPrinted() {
        // Adapter on, no bonded device and permission granted: the click stops at the not-paired
        // toast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrinterActivity printer = open();
        shadowOf(printer.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        printer.findViewById(R.id.btn_print).performClick();
        assertEquals(printer.getString(R.string.lbl_printer_not_paired), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bluetoothIsAskedForBeforeThePairedPrinterIsUsed() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // One bonded device and no BLUETOOTH_CONNECT yet: the first click asks for the permission
        // and shows a toast instead of printing.
        shadowOf(adapter).setBondedDevices(Collections.singleton(adapter.getRemoteDevice("00:11:22:33:44:55")));
        PrinterActivity printer = open();
        printer.findViewById(R.id.btn_print).performClick();
        assertArrayEquals(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, shadowOf(printer).getLastRequestedPermission().requestedPermissions);
        assertEquals(printer.getString(R.string.lbl_bluetooth_permission), ShadowToast.getTextOfLatestToast());
        shadowOf(printer.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // After the grant the same click prints; the printed toast is polled for because it is not
        // checked straight after the click.
        printer.findViewById(R.id.btn_print).performClick();
        StandIn.waitFor(() -> printer.getString(R.string.lbl_printed).equals(ShadowToast.getTextOfLatestToast()));
    }
}
