/*
 * Collects text with an alignment index and a bold flag, and either prints it at once or adds it
 * as a BeanTxt to the page's list, which is printed as a whole through MainActivity.printTxts. The
 * alignment comes from the position of the checked radio button and the bold flag from the
 * checkbox.
 */
package cn.evberia.btprintl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.evberia.btprintl.Adapter.TxtAdapter;
import cn.evberia.btprintl.Bean.BeanTxt;
import cn.evberia.btprintl.PrintApplicaton;
import cn.evberia.btprintl.R;
import cn.evberia.btprintl.ui.ListViewForScrollView;

import java.util.ArrayList;

/**
 * Text page: prints the typed text, or the lines added to the page's list, each with its
 * alignment (ESC a 0, 1, 2) and bold (ESC E 0, 1).
 */
public class TextFragment extends Fragment {
    EditText etTxt;
    RadioGroup rgAlign;
    CheckBox cbBold;
    ArrayList<BeanTxt> txtList = new ArrayList<BeanTxt>();
    TxtAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text, container, false);
        etTxt = (EditText) view.findViewById(R.id.et_txt);
        rgAlign = (RadioGroup) view.findViewById(R.id.rg_align);
        cbBold = (CheckBox) view.findViewById(R.id.cb_bold);
        // The list is a ListViewForScrollView, so every added line is laid out inside the page's
        // scrolling layout.
        ListViewForScrollView listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        adapter = new TxtAdapter(getActivity(), txtList);
        listView.setAdapter(adapter);
        view.findViewById(R.id.btn_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prints only the typed text, with the current settings; the list is left
                // unchanged.
                PrintApplicaton.getApp().getMainActivity().printContent(getAlign(), getBold(), etTxt.getText().toString());
            }
        });
        view.findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each line keeps the alignment and bold that were set when it was added, so lines
                // can differ. The field is cleared afterwards for the next line.
                txtList.add(new BeanTxt(getAlign(), getBold(), etTxt.getText().toString()));
                adapter.notifyDataSetChanged();
                etTxt.setText("");
            }
        });
        view.findViewById(R.id.btn_print_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrintApplicaton.getApp().getMainActivity().printTxts(txtList);
            }
        });
        return view;
    }

    /**
     * Gives the index of the checked button among the group's children, for example 1 for the
     * second button, which becomes the ESC a value. When no button is checked, the id is -1, no
     * view is found and the result is -1.
     */
    int getAlign() {
        return rgAlign.indexOfChild(rgAlign.findViewById(rgAlign.getCheckedRadioButtonId()));
    }

    /**
     * Gives 1 or 0, the ESC E value that turns bold on or off.
     */
    int getBold() {
        return cbBold.isChecked() ? 1 : 0;
    }
}
