/*
 * Spinner listener that writes a fixed text into an EditText for positions 0 to 2, but only after
 * the first selection callback.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

public final class SpinnerItemListener implements AdapterView.OnItemSelectedListener {

    /**
     * Starts false and becomes true after any call, so despite its name it is true once callbacks
     * should be handled.
     */
    public boolean ignoreFirst;
    public final EditText input;

    public SpinnerItemListener(EditText editText) {
        this.input = editText;
    }

    // The first callback comes from the initial selection and is skipped
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (ignoreFirst) {
            if (position == 0) {
                input.setText("7.5");
            } else if (position == 1) {
                input.setText("6.5");
            } else if (position == 2) {
                // Positions beyond 2 leave the text unchanged.
                input.setText("0.0");
            }
        }
        ignoreFirst = true;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
