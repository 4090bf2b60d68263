/*
 * Fills the task list rows: the first line shows the print's type and its send time as yyyy-MM-dd
 * HH:mm:ss, and the second line shows its text. A recycled row view is reused, and only the two
 * text views are set again.
 */
package cn.evberia.btprintl.Adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.evberia.btprintl.Bean.TaskInfo;

import java.util.ArrayList;

/**
 * The Tasks screen's list, one row a print: its kind and time, then its text.
 */
public class TaskAdapter extends ArrayAdapter<TaskInfo> {
    /**
     * The layout resource is 0 because getView inflates simple_list_item_2 itself and never uses
     * the adapter's own resource.
     */
    public TaskAdapter(Context context, ArrayList<TaskInfo> list) {
        super(context, 0, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        TaskInfo task = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(task.getType() + "  " + DateFormat.format("yyyy-MM-dd HH:mm:ss", task.getTime()));
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(task.getContent());
        return convertView;
    }
}
