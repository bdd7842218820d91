/*
 * Only afterTextChanged acts; TextWatcher requires the other two callbacks, and they are left
 * empty.
 */
package listener;

import android.text.Editable;
import android.text.TextWatcher;

import cn.garlavik.aq.go.recorder.util.widget.PlusMinusEditText;

/** Keeps the cursor after the last digit when a step (not typing) changes the number. */
public final class NumberTextWatcher implements TextWatcher {
    public final PlusMinusEditText view;

    public NumberTextWatcher(PlusMinusEditText view) {
        this.view = view;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A focused field is being typed in, so its cursor stays where the user put it; a null
        // numberEdit is skipped.
        if (view.numberEdit != null && !view.numberEdit.hasFocus()) {
            // For the text "12", the selection goes to index 2, after the last digit.
            view.numberEdit.setSelection(s.length());
        }
    }
}
