/*
 * Adapts the date picker's MonthAdapter so that each month view it creates is a DateFactoryImpl.
 * Each view is built with the adapter's controller and a null second argument.
 */
package app.core;

import android.content.Context;

import com.wdullaer.materialdatetimepicker.date.DatePickerController;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;
import com.wdullaer.materialdatetimepicker.date.MonthView;

public class MaterialDateFactory extends MonthAdapter {
    public MaterialDateFactory(DatePickerController callback) {
        super(callback);
    }

    @Override
    public MonthView createMonthView(Context context) {
        return new DateFactoryImpl(context, null, mController);
    }
}
