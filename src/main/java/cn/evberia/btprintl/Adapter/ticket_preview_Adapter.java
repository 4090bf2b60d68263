/*
 * Binds each ticketItem to a ticket_preview_item row, writing its name, price, count and sum into
 * four text views. A recycled row view is reused, and every field is set again.
 */
package cn.evberia.btprintl.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.evberia.btprintl.Bean.ticketItem;
import cn.evberia.btprintl.R;

import java.util.ArrayList;

/**
 * The goods of a ticket preview, one row each: name, price, num and sum.
 */
public class ticket_preview_Adapter extends ArrayAdapter<ticketItem> {
    public ticket_preview_Adapter(Context context, ArrayList<ticketItem> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.ticket_preview_item, parent, false);
        }
        ticketItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_price)).setText(String.valueOf(item.getPrice()));
        ((TextView) convertView.findViewById(R.id.tv_num)).setText(String.valueOf(item.getNum()));
        ((TextView) convertView.findViewById(R.id.tv_sum)).setText(String.valueOf(item.getSum()));
        return convertView;
    }
}
