/*
 * Lists every paired Bluetooth device as its name and MAC on two lines. Tapping a row connects to
 * that device's address through MainActivity on a new thread.
 */
package cn.evberia.btprintl.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.evberia.btprintl.PrintApplicaton;
import cn.evberia.btprintl.R;

import java.util.ArrayList;

/**
 * Settings page: lists the paired Bluetooth devices; tapping one connects it as the printer.
 */
public class SetFragment extends Fragment {
    /**
     * Kept in the same order as the displayed names, so the tapped position selects the matching
     * address. Each onCreateView appends to this list again.
     */
    ArrayList<String> addresses = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set, container, false);
        ArrayList<String> names = new ArrayList<String>();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            names.add(device.getName() + "\n" + device.getAddress());
            addresses.add(device.getAddress());
        }
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
                // OpenPrinter runs off the main thread, since a Bluetooth connection blocks. The
                // test helper connect() waits for the toast that OpenPrinter posts.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PrintApplicaton.getApp().getMainActivity().OpenPrinter(addresses.get(position));
                    }
                }).start();
            }
        });
        return view;
    }
}
