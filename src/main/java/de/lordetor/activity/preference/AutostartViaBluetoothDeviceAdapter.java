/*
 * Lists Bluetooth devices as checkbox rows and tracks the addresses of checked devices in a static
 * set. The constructor loads that set from a serialized default preference; each row click or
 * checkbox click then adds or removes the row's address. The rows change only the in-memory set.
 */
package de.lordetor.activity.preference;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import de.lordetor.application.LordetorApplication;
import de.lordetor.logging.L;
import de.lordetor.plus.R;
import de.lordetor.util.Common;

import java.io.IOException;
import java.util.HashSet;

public class AutostartViaBluetoothDeviceAdapter extends ArrayAdapter<BluetoothDevice>
{
	public final LayoutInflater layoutInflater;
	/**
	 * Static, so all adapters share one set, and each construction replaces it.
	 */
	public static HashSet<String> checkedBluetoothDeviceSet;


	public AutostartViaBluetoothDeviceAdapter(Activity context)
	{
		super(context, R.layout.bluetooth_device_adapter);
		
		layoutInflater = context.getLayoutInflater();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LordetorApplication.getInstance());
		try
		{
			// If deserialization throws, the assignment is skipped and the set keeps any value
			// left by an earlier adapter; only null falls back to an empty set.
			checkedBluetoothDeviceSet = (HashSet<String>) Common.deserialize(prefs.getString("bluetoothDeviceAutostartAddressSet", null));
		}
		catch (IOException e)
		{
			L.e("Cant deserialize checkedBluetoothDeviceSet: ", e);
		}
		if (checkedBluetoothDeviceSet == null)
			checkedBluetoothDeviceSet = new HashSet<>();
	}


	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View rowView, ViewGroup parent)
	{
		final ViewHolder holder;

		if (rowView == null)
		{
			rowView = layoutInflater.inflate(R.layout.bluetooth_device_adapter, parent, false);
			rowView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.menu_line_states));
			holder = new ViewHolder(rowView);
		}
		else
		{
			// A recycled row without a ViewHolder tag gets a new holder, whose constructor tags
			// the row.
			Object object = rowView.getTag();
			if (object instanceof ViewHolder)
				holder = (ViewHolder) object;
			else
				holder = new ViewHolder(rowView);
		}

		// Listeners are set on every bind because a recycled row may now show a different device;
		// each one captures this call's item.
		final BluetoothDevice item = getItem(position);
		
		// onClick muss jede Row bekommen, checkbox nur jeweils die relevante
		holder.rowView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A click on the row toggles the checkbox by hand and mirrors the change in the
				// set.
				if (holder.checkBox.isChecked())
				{
					holder.checkBox.setChecked(false);
					checkedBluetoothDeviceSet.remove(item.getAddress());
				}
				else
				{
					holder.checkBox.setChecked(true);
					checkedBluetoothDeviceSet.add(item.getAddress());
				}
			}
		});
		holder.checkBox.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The checkbox has already toggled itself by the time onClick runs, so its new
				// state decides whether to add or remove.
				if (holder.checkBox.isChecked())
					checkedBluetoothDeviceSet.add(item.getAddress());
				else
					checkedBluetoothDeviceSet.remove(item.getAddress());
			}
		});

		
		// setChecked fires no OnClickListener, so restoring the state here leaves the set
		// untouched.
		holder.checkBox.setChecked(checkedBluetoothDeviceSet.contains(item.getAddress()));
		holder.deviceName.setText(item.getName());

		return rowView;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.widget.BaseAdapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position)
	{
		// Ids are list positions, not tied to the device.
		return position;
	}

	

	public static class ViewHolder
	{
		public CheckBox checkBox;
		public TextView deviceName;
		public View rowView;

		public ViewHolder(View rowView)
		{
			this.rowView = rowView;
			deviceName = (TextView) rowView.findViewById(R.id.device_name);
			checkBox = (CheckBox) rowView.findViewById(R.id.device_checkbox);
            this.rowView.setTag(this);
		}

	}
}
