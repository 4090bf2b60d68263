package cn.evberia.btprintl.Bean;

/**
 * One print sent to the printer: its kind, its text where it has one, and when it was sent.
 */
public class TaskInfo {
    private String type;
    private String content;
    private long time;

    public TaskInfo(String type, String content, long time) {
        this.type = type;
        this.content = content;
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}
