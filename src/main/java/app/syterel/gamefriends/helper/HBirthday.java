/*
 * Opens a date picker and reports the picked date and a whole-year age through the
 * `OnChooseBirthday` listener held in `hInterfaces`. The static helpers convert between an epoch
 * timestamp and an age in 365-day years.
 */
package app.syterel.gamefriends.helper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class HBirthday {
    public HInterfaces hInterfaces = new HInterfaces();
    private static HBirthday instance;
    private Context context;

    public static HBirthday getInstance() {
        if (instance == null)
            instance = new HBirthday();
        return instance;
    }

    public HBirthday(){}
    public HBirthday(Context context) {
        this.context = context;
    }

    /**
     * The instance must have been built with a `Context`, and `hInterfaces.onChooseBirthday` must
     * be set before a date is picked. The picker opens at year 2005, month index 1 (February in
     * `Calendar` numbering), day 1.
     */
    public void choose() {
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int selectedyear, int selectedmonth, int selectedday) {
                Calendar selectedCal = Calendar.getInstance();
                selectedCal.set(selectedyear, selectedmonth, selectedday);
                Long date = selectedCal.getTime().getTime();
                Long ageDiff = new Date().getTime() - date;
                // Dividing elapsed milliseconds by 1000, 60, 60, 24 and 365 truncates to whole
                // 365-day years. For example, 7,310 days elapsed gives 20.
                Long age = ageDiff / 60 / 60 / 24 / 365 / 1000;
                hInterfaces.onChooseBirthday.done(selectedCal.getTime().getTime(), age.intValue(), selectedCal.getTime());
            }
        }, 2005, 1, 1).show();
    }

    public static int milliSecondsToAge(Long milliSeconds) {
        Long ageDiff = new Date().getTime() - milliSeconds;
        Long age = ageDiff / 60 / 60 / 24 / 365 / 1000;
        return age.intValue();
    }

    public static Long ageToMilliSeconds(int age) {
        // The cast to `long` before multiplying avoids int overflow. For example, 30 gives
        // 946,080,000,000, well beyond the int range.
        return Long.valueOf((long) age * 60 * 60 * 24 * 365 * 1000);
    }
}
