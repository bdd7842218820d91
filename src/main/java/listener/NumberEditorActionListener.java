package listener;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import cn.garlavik.aq.go.recorder.util.widget.PlusMinusEditText;

/**
 * When typing in a PlusMinusEditText is done: the text is set to the number read back (so within
 * the bounds), the listener hears it and the keyboard goes away.
 */
public final class NumberEditorActionListener implements TextView.OnEditorActionListener {
    public final PlusMinusEditText view;
    public final Context context;

    public NumberEditorActionListener(PlusMinusEditText view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        view.setNumber(view.getNumber());
        view.getOnNumberChanged().invoke(view.getNumber());
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
        textView.clearFocus();
        return true;
    }
}
