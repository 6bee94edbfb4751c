package hongbao.app.common.widgets.signcalendar;

/**
 * One signed day as stored by DBManager: the date ("yyyy-MM-dd") and its flag ("true").
 */
public class SignDay {
    public String date;
    public String isSelct;

    public SignDay(String date, String isSelct) {
        this.date = date;
        this.isSelct = isSelct;
    }

    public String getDate() {
        return date;
    }
}
