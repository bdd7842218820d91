package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

/**
 * Starts an input task from the first field's text and hands the second field to that task.
 */
public final class SubmitClickListener implements View.OnClickListener {
    public final EditText input;
    public final AuthHelper owner;
    public final EditText secondInput;

    public SubmitClickListener(EditText editText, AuthHelper authHelper, EditText editText2) {
        this.input = editText;
        this.owner = authHelper;
        this.secondInput = editText2;
    }

    @Override
    public final void onClick(View view) {
        AuthHelper authHelper = this.owner;
        z8.j_2.f(authHelper, "this$0");
        String raw = input.getText().toString();
        String text = g9.m_2.P1(g9.i_2.m1(g9.i_2.m1(raw, "\n", ""), "\r", "")).toString();
        // If the processed text is empty, no task is started.
        if (!TextUtils.isEmpty(text)) {
            InputDialogTask task = new InputDialogTask(authHelper, this.secondInput, text, null);
            t4.g_2.v(authHelper.activity, null, task, 3);
        }
    }
}
