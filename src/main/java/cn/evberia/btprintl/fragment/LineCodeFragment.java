/*
 * Sends the typed text to MainActivity as either a one-dimensional barcode or a QR code. The text
 * goes unchanged, even when empty; any checking or encoding happens in MainActivity.
 */
package cn.evberia.btprintl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.evberia.btprintl.PrintApplicaton;
import cn.evberia.btprintl.R;

/**
 * Barcode page: prints the typed text as a barcode or as a QR code.
 */
public class LineCodeFragment extends Fragment {
    /**
     * The field is read on each click, so the text current at the moment of the tap is the one
     * printed.
     */
    EditText etCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linecode, container, false);
        etCode = (EditText) view.findViewById(R.id.et_code);
        view.findViewById(R.id.btn_onedim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintApplicaton.getApp().getMainActivity().PrintOnedimCode(etCode.getText().toString());
            }
        });
        view.findViewById(R.id.btn_twocode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintApplicaton.getApp().getMainActivity().PrintTwoCode(etCode.getText().toString());
            }
        });
        return view;
    }
}
