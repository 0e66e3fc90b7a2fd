package app.core;

import android.content.Context;

public class MaterialDateFactory extends com.wdullaer.materialdatetimepicker.date.e {
    public MaterialDateFactory(com.wdullaer.materialdatetimepicker.date.a callback) {
        super(callback);
    }

    @Override
    public com.wdullaer.materialdatetimepicker.date.f b(Context context) {
        return new DateFactoryImpl(context, null, a);
    }
}
