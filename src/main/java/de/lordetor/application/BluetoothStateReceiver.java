/*
 * Reacts to Bluetooth adapter state broadcasts and shuts the app down as the adapter starts
 * turning off, if auto-stop is enabled and a saved autostart device is still connected. The saved
 * device addresses are read from a serialized string preference, and each address is checked in
 * turn until one connected device is found.
 */
package de.lordetor.application;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.lordetor.logging.L;
import de.lordetor.util.Common;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;

public class BluetoothStateReceiver extends BroadcastReceiver {

    public final LordetorApplication lordetorApplication;

    public BluetoothStateReceiver(LordetorApplication lordetorApplication) {
        this.lordetorApplication = lordetorApplication;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields 0, which does not match STATE_TURNING_OFF, so such intents are
        // ignored.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);

        if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            // Bluetooth is being switched off
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            // The empty set is kept if deserialization throws, so the loop then runs zero times.
            HashSet<String> autostartBluetoothDeviceAddressSet = new HashSet<String>();

            try {
                autostartBluetoothDeviceAddressSet = (HashSet<String>) Common.deserialize(sp.getString("bluetoothDeviceAutostartAddressSet", null));
            } catch (IOException e) {
                L.e("Cant deserialize autostartBluetoothDeviceAddressSet: ", e);
            }

            boolean autostop = sp.getBoolean("bluetoothDeviceAutostop", false);

            // Deserialization can also yield null, for example when no set was ever stored, and
            // this check skips the loop in that case.
            if(autostop && autostartBluetoothDeviceAddressSet != null) {
                BluetoothAdapter bluetoothAdapter = null;
                BluetoothDevice bt = null;

                for (String currentBluetoothAutostartAddress : autostartBluetoothDeviceAddressSet) {
                    bluetoothAdapter  = BluetoothAdapter.getDefaultAdapter();
                    bt = bluetoothAdapter.getRemoteDevice(currentBluetoothAutostartAddress);

                    if(bt != null) {
                        try {
                            // isConnected is looked up by name at runtime; if the lookup or the
                            // call fails, the trace is printed and the next address is checked.
                            Method m = BluetoothDevice.class.getMethod("isConnected");
                            Boolean isConnected = (Boolean) m.invoke(bt);

                            // Stop the app as soon as one autostart device is still connected
                            if(isConnected) {
                                this.lordetorApplication.terminateApp();
                                // After the app has been terminated once, the remaining addresses
                                // are not checked.
                                break;
                            }
                        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
