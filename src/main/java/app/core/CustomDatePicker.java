/*
 * Day picker view from the material date-time picker library that supplies MaterialDateFactory,
 * built from the same callback, as the adapter for its months.
 */
package app.core;

import android.content.Context;

import com.wdullaer.materialdatetimepicker.date.DatePickerController;
import com.wdullaer.materialdatetimepicker.date.DayPickerView;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;

public class CustomDatePicker extends DayPickerView {
    public CustomDatePicker(Context context, DatePickerController callback) {
        super(context, callback);
    }

    @Override
    public MonthAdapter createMonthAdapter(DatePickerController callback) {
        return new MaterialDateFactory(callback);
    }
}
