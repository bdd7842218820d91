/*
 * Callback that receives an account string and shows it in a text view through the R.string.phone
 * format.
 */
package app.recorder.ui;

import android.widget.TextView;

import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PhoneTextUpdater extends Lambda implements Function1 {
    public final TextView textView;

    public final MainActivity activity;

    public PhoneTextUpdater(TextView textView, MainActivity activity) {
        super(1);
        this.textView = textView;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object it) {
        // The argument is cast to String, so any other type throws ClassCastException; the account
        // is the only format argument.
        String account = (String) it;
        Object[] formatArgs = {account};
        String text = this.activity.getString(R.string.phone, formatArgs);
        this.textView.setText(text);
        return Unit.INSTANCE;
    }
}
