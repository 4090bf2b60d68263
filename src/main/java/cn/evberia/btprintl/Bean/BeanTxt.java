package cn.evberia.btprintl.Bean;

import cn.evberia.btprintl.Adapter.TxtAdapter;

/**
 * One line of the Text page's list: its ESC a alignment, its ESC E bold value, its text, and the
 * holder of the row that shows it.
 */
public class BeanTxt {
    private int textAlign;
    private int bold;
    private String txt;
    private TxtAdapter.ViewHolder viewHolder;

    public BeanTxt(int textAlign, int bold, String txt) {
        this.textAlign = textAlign;
        this.bold = bold;
        this.txt = txt;
    }

    public int getTextAlign() {
        return textAlign;
    }

    public int getBold() {
        return bold;
    }

    public String getTxt() {
        return txt;
    }

    public TxtAdapter.ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setViewHolder(TxtAdapter.ViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public String toString() {
        return txt;
    }
}
