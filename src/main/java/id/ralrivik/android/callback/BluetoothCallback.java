/*
 * Callback contract for Bluetooth events: an error message, a connected socket with its input
 * size, and power off or on with the triggering Intent.
 */
package id.ralrivik.android.callback;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;

public interface BluetoothCallback {
    void onError(String message);

    void onConnected(BluetoothSocket socket, int inputSize);

    void onPowerOff(Intent intent);

    void onPowerOn(Intent intent);
}
