/*
 * Shows each BeanTxt's text in a one-line row, and stores the row's ViewHolder in the bean it is
 * bound to. A new row gets a holder through its tag, and a recycled row reads the holder back from
 * its tag.
 */
package cn.evberia.btprintl.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.evberia.btprintl.Bean.BeanTxt;

import java.util.ArrayList;

/**
 * The Text page's lines. Each row's holder is kept in its BeanTxt, where printTxts reads the line.
 */
public class TxtAdapter extends ArrayAdapter<BeanTxt> {
    public TxtAdapter(Context context, ArrayList<BeanTxt> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BeanTxt bean = getItem(position);
        holder.tv_name.setText(bean.getTxt());
        // Each bind overwrites the bean's holder. A recycled row's holder is therefore also
        // referenced by whichever bean it showed before.
        bean.setViewHolder(holder);
        return convertView;
    }

    public static class ViewHolder {
        public TextView tv_name;
    }
}
