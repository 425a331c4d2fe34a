package com.draterio.smart_crms.fragments.pos;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.draterio.smart_crms.R;
import com.draterio.smart_crms.prefrences.Preferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the paired Bluetooth devices for choosing a receipt printer (started for a result by
 * PrintFragment and FragmentCompleteBill). A tap returns RESULT_OK with the device's address in
 * EXTRA_DEVICE_ADDRESS and EXTRA_RE_PAIR false; a long press asks for the device to be paired
 * again (EXTRA_RE_PAIR true). The chosen address is kept in preference "bluetoothAddress", which
 * both print screens use to reconnect later.
 */
public class BluetoothDeviceList extends Activity {

    public static final String EXTRA_DEVICE_ADDRESS = "device_address";
    public static final String EXTRA_RE_PAIR = "re_pair";

    private final List<BluetoothDevice> devices = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_device_list);
        // Leaving with Back returns no device.
        setResult(Activity.RESULT_CANCELED);

        List<String> rows = new ArrayList<>();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            devices.add(device);
            rows.add(device.getName() + "\n" + device.getAddress());
        }
        ListView listView = (ListView) findViewById(R.id.paired_devices);
        listView.setEmptyView(findViewById(R.id.no_paired_devices));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(devices.get(position), false);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                choose(devices.get(position), true);
                return true;
            }
        });
    }

    private void choose(BluetoothDevice device, boolean rePair) {
        Preferences.getInstance(this).putString("bluetoothAddress", device.getAddress());
        Intent data = new Intent();
        data.putExtra(EXTRA_DEVICE_ADDRESS, device.getAddress());
        data.putExtra(EXTRA_RE_PAIR, rePair);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
