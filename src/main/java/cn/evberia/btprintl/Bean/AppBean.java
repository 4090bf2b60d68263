package cn.evberia.btprintl.Bean;

/**
 * An entry of the Tasks screen's icon grid.
 */
public class AppBean {
    private int icon;
    private String name;

    public AppBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }
}
