/*
 * One persisted report entry: an integer type and a key that together locate it, and a data string
 * that the reporter code fills with JSON. Only data can change after construction, through setData
 * before an update.
 */
package app.powersaving.report;

public class ReportRecord {

    //存储类型
    private int type;

    //json格式存储
    private String data;

    //根据key来获取或存储
    private String key;

    public ReportRecord(int type, String key, String data) {
        this.type = type;
        this.data = data;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public void setData(String data) {
        this.data = data;
    }
}
