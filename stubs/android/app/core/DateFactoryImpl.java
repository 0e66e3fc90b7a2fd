// Stand-in for the month view that MaterialDateFactory creates: MaterialDateTimePicker's own SimpleMonthView under the copy's name.
package app.core;

import android.content.Context;
import android.util.AttributeSet;

import com.wdullaer.materialdatetimepicker.date.DatePickerController;
import com.wdullaer.materialdatetimepicker.date.SimpleMonthView;

public class DateFactoryImpl extends SimpleMonthView {
    public DateFactoryImpl(Context context, AttributeSet attrs, DatePickerController controller) {
        super(context, attrs, controller);
    }
}
