/*
 * Reacts to Bluetooth ACL connect and disconnect broadcasts for devices whose addresses appear in
 * a serialized set stored in the default shared preferences. On connect, it launches SplashScreen
 * when no BaseActivity instance exists. On disconnect, if the autostop preference is on, it
 * terminates the app and raises a five-second lock that suppresses autostart. The lock is a field
 * of this receiver instance.
 */
package de.lordetor.service;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import de.lordetor.activity.BaseActivity;
import de.lordetor.activity.SplashScreen;
import de.lordetor.application.LordetorApplication;
import de.lordetor.logging.L;
import de.lordetor.util.Common;

import java.io.IOException;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothReceiver extends BroadcastReceiver {
    public final AtomicBoolean isLocked = new AtomicBoolean(false);

    @SuppressWarnings("unchecked")
    @Override
    public void onReceive(final Context pContext, final Intent pIntent) {
        final SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(pContext.getApplicationContext());
        HashSet<String> bluetoothDeviceAutostartAddressSet = new HashSet<>();
        try {
            // The set is read again for every broadcast. An IOException keeps the empty set, and a
            // null result is guarded by each check below.
            bluetoothDeviceAutostartAddressSet = (HashSet<String>) Common.deserialize(sharedPrefs.getString("bluetoothDeviceAutostartAddressSet", null));
        } catch (IOException e) {
            L.e("Cant deserialize autostartBluetoothDeviceAddressSet: ", e);
        }
        String action = pIntent.getAction();
        BluetoothDevice bluetoothDevice = pIntent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            // Autostart needs no BaseActivity instance, a known device address that is in the set,
            // and no active lock.
            if (BaseActivity.instance == null
                    && bluetoothDevice != null
                    && bluetoothDevice.getAddress() != null
                    && bluetoothDeviceAutostartAddressSet != null
                    && bluetoothDeviceAutostartAddressSet.contains(bluetoothDevice.getAddress())
                    && !isLocked.get()) {
                // start Activity
                Intent intentStartSplashScreen = new Intent(pContext.getApplicationContext(), SplashScreen.class);
                // NEW_TASK is required when starting an activity from the application context.
                // CLEAR_TASK starts the splash screen in a fresh task.
                intentStartSplashScreen.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                pContext.getApplicationContext().startActivity(intentStartSplashScreen);
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            // bluetooth-autostop option is active:
            if (sharedPrefs.getBoolean("bluetoothDeviceAutostop", false)
                    && bluetoothDevice != null
                    && bluetoothDevice.getAddress() != null
                    && bluetoothDeviceAutostartAddressSet != null
                    && bluetoothDeviceAutostartAddressSet.contains(bluetoothDevice.getAddress())) {
                // block autostart for a few seconds after terminating
                isLocked.set(true);
                // The unlock runs on the main looper 5000 ms later. During that window a reconnect
                // of the same device does not relaunch the app.
                final Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLocked.set(false);
                    }
                }, 5000);
                // The lock is set before termination so that connect events arriving during
                // shutdown do not restart the app.
                LordetorApplication.getInstance().terminateApp();
            }
        }
    }
}
