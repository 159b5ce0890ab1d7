/*
 * Builds a plain-text receipt from the DetailTransaction passed as the "data" extra and shows it
 * on screen. It sends the receipt to a Bluetooth printer when the print button is pressed and the
 * Bluetooth permission check succeeds. connect picks a bonded device and opens an RFCOMM socket on
 * a worker thread. It then posts either onConnected or onError back through the main handler, and
 * onConnected writes the receipt and closes the socket. A broadcast receiver follows the adapter
 * turning on and off, to enable or disable the print button.
 */
package id.ralrivik.android.feature.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.UUID;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.base.BaseActivity;
import id.ralrivik.android.callback.BluetoothCallback;
import id.ralrivik.android.callback.PermissionCallback;
import id.ralrivik.android.models.transaction.DetailTransaction;
import id.ralrivik.android.ui.ext.CustomExtKt;
import id.ralrivik.android.utils.AppConstant;
import id.ralrivik.android.utils.Helper;
import id.ralrivik.android.utils.PermissionUtil;

/**
 * Prints the receipt of the DetailTransaction under "data" on the paired Bluetooth printer (ESC/POS
 * text over the serial port profile). The adapter's power changes are followed while the screen
 * is open.
 */
public final class PrinterActivity extends BaseActivity<Object, Object> implements BluetoothCallback {
    /**
     * The standard Serial Port Profile service UUID, used to open the RFCOMM socket to the
     * printer.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Posts socket results from the worker thread to the main thread, where the dialog and toasts
     * are touched.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private DetailTransaction data;

    /**
     * Reads the new adapter state from the broadcast; transitional states leave the button as it
     * is.
     */
    private final BroadcastReceiver power = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON) onPowerOn(intent);
            else if (state == BluetoothAdapter.STATE_OFF) onPowerOff(intent);
        }
    };

    @Override
    public int createLayout() {
        return R.layout.activity_printer;
    }

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public void startingUpActivity(Bundle savedInstanceState) {
        if (getSupportActionBar() != null) {
            AppUtils.configureActionBar(getSupportActionBar(), true, true, getString(R.string.lbl_printer), 0f);
        }
        // Both the receipt and the receiver depend on this. A missing extra shows a toast and
        // finishes before either is set up.
        data = (DetailTransaction) getIntent().getSerializableExtra("data");
        if (data == null) {
            CustomExtKt.toast(this, this, "Data not found");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_receipt)).setText(receipt());
        findViewById(R.id.btn_print).setOnClickListener(view -> new PermissionUtil(this).checkBluetoothPermission(new PermissionCallback() {
            @Override
            public void onSuccess() {
                connect();
            }

            @Override
            public void onFailed() {
                onError(getString(R.string.lbl_bluetooth_permission));
            }
        }));
        registerReceiver(power, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /** Connects to the first paired printer, off the main thread; the answer comes to this callback. */
    private void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            onError(getString(R.string.lbl_bluetooth_off));
            return;
        }
        // The bonded set has no defined order, so with several paired devices any one of them may
        // be the one chosen.
        Iterator<BluetoothDevice> paired = adapter.getBondedDevices().iterator();
        if (!paired.hasNext()) {
            onError(getString(R.string.lbl_printer_not_paired));
            return;
        }
        BluetoothDevice printer = paired.next();
        showLoadingDialog();
        // The socket connect blocks, so it runs off the main thread. The loading dialog stays up
        // until onConnected or onError hides it.
        new Thread(() -> {
            try {
                BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(SERIAL_PORT);
                try {
                    socket.connect();
                    int inputSize = socket.getInputStream().available();
                    main.post(() -> onConnected(socket, inputSize));
                } catch (IOException e) {
                    closeQuietly(socket);
                    throw e;
                }
            } catch (IOException e) {
                main.post(() -> onError(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    /**
     * Builds the text shown on screen and sent to the printer. The customer and operator lines are
     * dropped when null, and a null product list gives only the header and the total. Each product
     * yields a name line plus a line of "amount x price = currency total".
     */
    private String receipt() {
        String currency = AppConstant.CURRENCY.INSTANCE.getCurrencyData();
        StringBuilder text = new StringBuilder()
                .append(data.getNo_invoice()).append('\n')
                .append(data.getDate()).append('\n');
        if (data.getCust_name() != null) text.append(data.getCust_name()).append('\n');
        if (data.getOperator() != null) text.append("Operator: ").append(data.getOperator()).append('\n');
        text.append("--------------------------------\n");
        if (data.getData() != null) {
            for (DetailTransaction.Data row : data.getData()) {
                text.append(row.getName_product()).append('\n')
                        .append(row.getAmount()).append(" x ").append(Helper.INSTANCE.convertToCurrency(String.valueOf(row.getPrice())))
                        .append(" = ").append(currency).append(Helper.INSTANCE.convertToCurrency(String.valueOf(row.getTotalprice()))).append('\n');
            }
        }
        text.append("--------------------------------\n")
                .append("Total: ").append(currency).append(Helper.INSTANCE.convertToCurrency(String.valueOf(data.getReal_price()))).append('\n');
        return text.toString();
    }

    @Override
    public void onConnected(BluetoothSocket socket, int inputSize) {
        hideLoadingDialog();
        try {
            OutputStream out = socket.getOutputStream();
            // ESC @, the ESC/POS initialize command, clears earlier printer settings before the
            // text is sent.
            out.write(new byte[]{0x1B, 0x40});
            out.write(receipt().getBytes(StandardCharsets.UTF_8));
            // Three blank lines feed paper after the total.
            out.write("\n\n\n".getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The socket is closed after each print, so every press of the button connects anew.
            socket.close();
            CustomExtKt.toast(this, this, getString(R.string.lbl_printed));
        } catch (IOException e) {
            // A write failure closes the socket, ignoring any further error, and reports the first
            // one.
            closeQuietly(socket);
            onError(String.valueOf(e.getMessage()));
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void onError(String message) {
        hideLoadingDialog();
        CustomExtKt.toast(this, this, message);
    }

    @Override
    public void onPowerOff(Intent intent) {
        findViewById(R.id.btn_print).setEnabled(false);
    }

    @Override
    public void onPowerOn(Intent intent) {
        findViewById(R.id.btn_print).setEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Unregisters under the same condition that registered it. An early finish for missing
        // data never registers the receiver, and unregistering a receiver that was never
        // registered would throw.
        if (data != null) unregisterReceiver(power);
        super.onDestroy();
    }
}
