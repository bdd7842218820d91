/*
 * Spinner listener that hands each newly selected position to KataGoConfigUtil.setupTips, together
 * with the layout, label and activity captured at construction. Clearing the selection changes
 * nothing.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.recorder.ui.BaseActivity;

import cn.garlavik.go.recorder.MainActivity;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

    public final TextView label;
    public final BaseActivity activity;
    public final RelativeLayout layout;

    public SpinnerSelectListener(RelativeLayout relativeLayout, TextView textView, MainActivity mainActivity) {
        this.layout = relativeLayout;
        this.label = textView;
        this.activity = mainActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, @SuppressWarnings("unused") View view, int i, @SuppressWarnings("unused") long id) {
        TextView textView = this.label;
        BaseActivity context = this.activity;
        RelativeLayout relativeLayout = this.layout;
        // WeightTypeSelectListener calls the same routine for position 3 with the model spinner's
        // current position, so both paths share this update.
        KataGoConfigUtil.setupTips(relativeLayout, textView, context, i);
    }

    @Override
    public final void onNothingSelected(@SuppressWarnings("unused") AdapterView<?> adapterView) {
    }
}
