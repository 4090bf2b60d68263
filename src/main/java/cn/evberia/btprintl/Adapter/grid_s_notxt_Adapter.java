/*
 * Shows each AppBean's icon in a bare ImageView, and reuses the recycled view.
 */
package cn.evberia.btprintl.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import cn.evberia.btprintl.Bean.AppBean;

import java.util.ArrayList;

/**
 * A grid of icons without text.
 */
public class grid_s_notxt_Adapter extends ArrayAdapter<AppBean> {
    public grid_s_notxt_Adapter(Context context, ArrayList<AppBean> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The only views this adapter hands out are ImageViews, so a recycled view can be cast
        // straight back.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(getContext());
        }
        imageView.setImageResource(getItem(position).getIcon());
        return imageView;
    }
}
