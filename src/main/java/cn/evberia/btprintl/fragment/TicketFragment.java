/*
 * Passes the typed ticket JSON either to PreviewTicketActivity for display or to
 * MainActivity.PrintTicket for printing. The text is passed raw; parsing happens in those
 * receivers.
 */
package cn.evberia.btprintl.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.evberia.btprintl.PrintApplicaton;
import cn.evberia.btprintl.R;
import cn.evberia.btprintl.ui.PreviewTicketActivity;

/**
 * Ticket page: the ticket as JSON text, previewed in PreviewTicketActivity or printed.
 */
public class TicketFragment extends Fragment {
    EditText etTicket;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket, container, false);
        etTicket = (EditText) view.findViewById(R.id.et_ticket);
        view.findViewById(R.id.btn_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PreviewTicketActivity.class);
                // The preview activity reads the ticket from the "data" extra.
                intent.putExtra("data", etTicket.getText().toString());
                startActivity(intent);
            }
        });
        view.findViewById(R.id.btn_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintApplicaton.getApp().getMainActivity().PrintTicket(etTicket.getText().toString());
            }
        });
        return view;
    }
}
