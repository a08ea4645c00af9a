/*
 * Dialog preference that lets the user pick Bluetooth devices for autostart and turn an autostop
 * option on or off. onCreateDialogView inflates the layout. onBindDialogView then finds its
 * widgets, fills the device list with bonded devices and, when Bluetooth is on, starts discovery.
 * onDialogClosed cancels discovery and, on a positive result, stores the chosen addresses and the
 * autostop flag. The widget fields and sharedPreferences are set only in onBindDialogView, so
 * onDialogClosed and fillListWithBondedDevices depend on it having run first. The checked
 * addresses come from a static set on AutostartViaBluetoothDeviceAdapter, not from this class.
 */
package de.lordetor.activity.preference;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.lordetor.application.LordetorApplication;
import de.lordetor.logging.L;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class AutostartViaBluetoothPreference extends DialogPreference {

    /**
     * Default shared preferences of the application; assigned in onBindDialogView and used again
     * in onDialogClosed to save the result.
     */
    public SharedPreferences sharedPreferences;
    public Button enableBluetoothButton;
    public TextView chooseDeviceText;
    /**
     * Its adapter is set to an AutostartViaBluetoothDeviceAdapter in onBindDialogView, and
     * fillListWithBondedDevices casts it to that type.
     */
    public ListView deviceList;
    public LinearLayout autostopLayout;
    public CheckBox autostopCheckbox;
    public ImageView autostopLayoutDivider;

    public AutostartViaBluetoothPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutostartViaBluetoothPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Adds each bonded device whose address is not yet in the list, found by a linear scan of the
     * adapter with a case-insensitive address match, so calling it again adds no duplicates. Does
     * nothing before onBindDialogView has set deviceList, and it needs a default Bluetooth
     * adapter, which onBindDialogView checks for before calling it.
     */
    public void fillListWithBondedDevices() {
        if (deviceList != null) {
            Set<BluetoothDevice> pairedDevices = BluetoothAdapter.getDefaultAdapter()
                    .getBondedDevices();
            for (BluetoothDevice bluetoothDevice : pairedDevices) {
                // check if item is already in the list (only by address)
                boolean sizeToMatchOrLess = true;
                for (int i = 0; i < deviceList.getAdapter().getCount(); i++) {
                    if (((AutostartViaBluetoothDeviceAdapter) deviceList.getAdapter()).getItem(i)
                            .getAddress().equalsIgnoreCase(bluetoothDevice.getAddress())) {
                        sizeToMatchOrLess = false;
                        break;
                    }
                }
                if (sizeToMatchOrLess) {
                    ((AutostartViaBluetoothDeviceAdapter) deviceList.getAdapter())
                            .add(bluetoothDevice);
                }
            }
        }
    }

    /**
     * Walks the view tree recursively; each TextView leaf becomes multi-line without ellipsizing,
     * gets 12dp of left padding, and takes the large text appearance unless it is the summary
     * view.
     */
    public void makeMultiline(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++)
                makeMultiline(viewGroup.getChildAt(i));
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setSingleLine(false);
            // disable end
            textView.setEllipsize(null);

            textView.setPadding((int) Common.convertDpToPixel(12.0F, getContext()), 0, 0, 0);
            if (view.getId() != android.R.id.summary)
                textView.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
        }
    }

    @Override
    public void onBindDialogView(View view) {
        super.onBindDialogView(view);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LordetorApplication
                .getInstance());

        enableBluetoothButton = (Button) view.findViewById(R.id.enable_bluetooth_button);
        chooseDeviceText = (TextView) view.findViewById(R.id.choose_device_text);
        deviceList = (ListView) view.findViewById(R.id.device_list);
        autostopLayout = (LinearLayout) view.findViewById(R.id.autostop_layout);
        autostopCheckbox = (CheckBox) view.findViewById(R.id.autostop_checkbox);
        autostopLayoutDivider = (ImageView) view.findViewById(R.id.autostop_layout_divider);

        // fill list with bonded devices
        final AutostartViaBluetoothDeviceAdapter autostartViaBluetoothDeviceAdapter = new AutostartViaBluetoothDeviceAdapter(
                (Activity) getContext());
        // The adapter is built from the context cast to Activity, so this preference must be shown
        // from an Activity.
        deviceList.setAdapter(autostartViaBluetoothDeviceAdapter);

        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            // Device does not support Bluetooth
            Toast.makeText(getContext(), R.string.bluetoothIsNotAvailableWillBeStreamedToAutomatic,
                    Toast.LENGTH_LONG).show();
            // Returning here also skips the autostop click handler further down, so the checkbox
            // state is loaded here.
            autostopCheckbox.setChecked(sharedPreferences.getBoolean("bluetoothDeviceAutostop", false));
            return;
        }
        // When Bluetooth is off, only the enable button is offered, the list is not filled and
        // discovery is not started; the autostop layout's visibility is not changed on this path.
        if (!bluetoothAdapter.isEnabled()) {
            enableBluetoothButton.setVisibility(View.VISIBLE);
            chooseDeviceText.setVisibility(View.GONE);
            // show dialog to enable bluetooth
            enableBluetoothButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user's answer goes to the hosting Activity's onActivityResult with
                    // request code 11; nothing in this class refreshes the dialog afterwards.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    ((Activity) getContext()).startActivityForResult(enableBtIntent, 11);
                }
            });
        } else {
            if (enableBluetoothButton != null)
                enableBluetoothButton.setVisibility(View.GONE);
            if (chooseDeviceText != null)
                chooseDeviceText.setVisibility(View.VISIBLE);
            if (autostopLayout != null) {
                autostopLayout.setVisibility(View.VISIBLE);
                autostopLayoutDivider.setVisibility(View.VISIBLE);
            }
            // Bonded devices are listed first; discovery then runs until onDialogClosed cancels
            // it.
            fillListWithBondedDevices();
            bluetoothAdapter.startDiscovery();
        }
        // Tapping anywhere on the autostop row flips the checkbox; the value is only persisted
        // when the dialog closes positively.
        autostopLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (autostopCheckbox.isChecked())
                    autostopCheckbox.setChecked(false);
                else
                    autostopCheckbox.setChecked(true);
            }
        });

        // set autostop checkbox state
        autostopCheckbox.setChecked(sharedPreferences.getBoolean("bluetoothDeviceAutostop", false));
    }

    @Override
    public void onBindView(View view) {
        super.onBindView(view);
        makeMultiline(view);
        view.setBackgroundDrawable(getContext().getResources().getDrawable(
                R.drawable.menu_line_states));
    }

    /**
     * onBindDialogView finds all its widgets by id inside this inflated layout.
     */
    @Override
    public View onCreateDialogView() {
        return View.inflate(getContext(), R.layout.autostart_preference_layout, null);
    }

    @Override
    public void onDialogClosed(boolean positiveResult) {
        // Discovery is cancelled on every close, positive or not, because onBindDialogView may
        // have started it.
        if (BluetoothAdapter.getDefaultAdapter() != null)
            BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        if (positiveResult) {
            try {
                // The set is a static field of the adapter class, read here by class name rather
                // than from the list's adapter instance.
                HashSet<String> checkedBluetoothDeviceSet = AutostartViaBluetoothDeviceAdapter.checkedBluetoothDeviceSet;
                sharedPreferences
                        .edit()
                        .putString("bluetoothDeviceAutostartAddressSet",
                                Common.serialize(checkedBluetoothDeviceSet)).apply();
            } catch (IOException e) {
                // A serialization failure is only logged; the stored address set keeps its
                // previous value, and the autostop flag is still saved below.
                L.e("Cant serialize bluetoothDeviceAddressSet: ", e);
            }
            if (autostopCheckbox.isChecked())
                sharedPreferences.edit().putBoolean("bluetoothDeviceAutostop", true).apply();
            else
                sharedPreferences.edit().putBoolean("bluetoothDeviceAutostop", false).apply();
        }
        super.onDialogClosed(positiveResult);
    }

}
