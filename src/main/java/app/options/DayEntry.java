/*
 * Plain record of a labelled day, with a constructor that stamps today's date.
 */
package app.options;

import java.util.Calendar;

public class DayEntry {

    public String label = "";
    public long dateNumber = 0;
    public String code = "d0";
    public int status = 0;
    public String note = "";


    public DayEntry() {
    }

    public DayEntry(String l) {
        Calendar c = Calendar.getInstance();
        // Packs today as year*10000 + month*100 + day; Calendar months start at 0, hence the +1,
        // so the fifth day of March adds 305.
        long n = c.get(Calendar.YEAR) * 10000;
        n += (c.get(Calendar.MONTH) + 1) * 100;
        n += c.get(Calendar.DAY_OF_MONTH);

        label = l;
        dateNumber = n;
        code = "d0";
        status = 0;
        note = "";
    }

    public DayEntry(String label, long dateNumber, String code, int status, String note) {
        this.label = label;
        this.dateNumber = dateNumber;
        this.code = code;
        this.status = status;
        this.note = note;

    }
}
