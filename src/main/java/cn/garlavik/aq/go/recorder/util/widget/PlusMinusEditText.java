/*
 * A numeric input made of a text field between a decrease button and an increase button, inflated
 * from a layout resource. A button tap moves the value by step, but only if the result stays
 * within minValue..maxValue; it then passes the new value to numberChangedListener. getNumber
 * parses the field's text and clamps it into that range. Typed input goes through the
 * editor-action listener and text watcher attached in the constructor. setEnabled passes its flag
 * to all three child views.
 */
package cn.garlavik.aq.go.recorder.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.garlavik.go.recorder.R;

import app.codec.CodecUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import listener.EmptyNumberListener;
import listener.NumberEditorActionListener;
import listener.NumberTextWatcher;

public final class PlusMinusEditText extends LinearLayout implements View.OnClickListener {

    public static final int DEFAULT_VALUE = 0;
    public final EditText numberEdit;
    public final ImageButton decreaseButton;
    public final ImageButton increaseButton;
    /**
     * getNumber clamps into this inclusive range, so the lowest value it reports is 1.
     */
    public final int minValue = 1;
    public final int maxValue = Integer.MAX_VALUE - 1;
    /**
     * Amount added or subtracted per button tap; setStep replaces it.
     */
    public int step = 1;

    /**
     * Starts as a shared no-op listener, so onClick can invoke it before a caller sets one.
     */
    public Function1<? super Integer, Unit> numberChangedListener = EmptyNumberListener.INSTANCE;

    public PlusMinusEditText(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attaches the layout to this view; it must run before the findViewById lookups below.
        LayoutInflater.from(context).inflate(R.layout.vw_plus_minus_edit, this);

        View decrease = findViewById(R.id.decrease);
        decreaseButton = (ImageButton) decrease;
        decreaseButton.setOnClickListener(this);
        View increase = findViewById(R.id.increase);
        increaseButton = (ImageButton) increase;
        increaseButton.setOnClickListener(this);

        View edit = findViewById(R.id.number);
        numberEdit = (EditText) edit;
        numberEdit.setOnEditorActionListener(new NumberEditorActionListener(this, context));
        numberEdit.addTextChangedListener(new NumberTextWatcher(this));

        setNumber(1);
    }

    public final int getNumber() {
        // The parsed value is then clamped, for example text "0" yields 1.
        int number = CodecUtil.parseInt(numberEdit.getText().toString());
        // 超出范围时取最近的边界值
        if (number < minValue) {
            number = this.minValue;
        } else if (number > maxValue) {
            number = this.maxValue;
        }
        return number;
    }

    @SuppressWarnings("unchecked")
    public final Function1<Integer, Unit> getOnNumberChanged() {
        // Unchecked cast that only narrows the stored wildcard type; the listener already accepts
        // Integer arguments.
        return (Function1<Integer, Unit>) this.numberChangedListener;
    }

    public final void setOnNumberChanged(Function1<? super Integer, Unit> listener) {
        this.numberChangedListener = listener;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.decrease:
                // The move is skipped, not clamped, when it would leave the range: value 3 with
                // step 5 gives -2, which is below 1, so the number stays 3 and no listener call
                // happens.
                if (getNumber() - step >= minValue) {
                    setNumber(getNumber() - step);
                    // Re-reads the number from the text, so the listener gets the parsed and
                    // clamped value. setNumber itself never calls the listener.
                    numberChangedListener.invoke(getNumber());
                }
                break;
            case R.id.increase:
                if (getNumber() + step <= maxValue) {
                    setNumber(getNumber() + step);
                    numberChangedListener.invoke(getNumber());
                }
                break;
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        decreaseButton.setEnabled(enabled);
        increaseButton.setEnabled(enabled);
        numberEdit.setEnabled(enabled);
    }

    public final void setNumber(int number) {
        // Writes the text without range checks; the range only applies when getNumber reads it
        // back.
        numberEdit.setText(String.valueOf(number));
    }

    public final void setStep(int step) {
        this.step = step;
    }
}
