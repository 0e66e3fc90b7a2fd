/*
 * Reports whether a Bluetooth device is connected on the HEADSET profile, using a system
 * BluetoothManager that is looked up once and then reused. On API 31 and above, the query runs
 * only when the BLUETOOTH_CONNECT permission check passes, and a thrown exception gives false.
 */
package app.core

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Build

class BluetoothChecker(val context: Context) {
    /**
     * NONE mode skips synchronization, so two threads reading it at the same moment may both run
     * getSystemService; the safe cast leaves null if no BluetoothManager is returned.
     */
    private val bluetoothManager: Lazy<BluetoothManager?> = lazy(LazyThreadSafetyMode.NONE) {
        context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
    };

    fun getBluetoothManager(): BluetoothManager? {
        return bluetoothManager.value;
    }

    // проверяет, подключено ли устройство по профилю HEADSET
    fun isProfileConnected(): Boolean {
        if (Build.VERSION.SDK_INT >= 31) {
            return if (PermissionChecker.hasPermission(context, Manifest.permission.BLUETOOTH_CONNECT)) {
                try {
                    // A null manager or adapter makes the left side null, which never equals
                    // STATE_CONNECTED, so the result is false instead of an exception.
                    getBluetoothManager()?.adapter?.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED
                } catch (e: Exception) {
                    Logger.e(e);
                    false;
                }
            } else {
                false;
            }
        } else {
            // Below API 31 the state is read with no permission check and no catch, so an
            // exception here reaches the caller.
            return getBluetoothManager()?.adapter?.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED;
        }
    }
}
