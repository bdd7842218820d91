/*
 * Handles a submit click on an input field. It cleans the entered text and, if anything is left,
 * runs an InputDialogTask with the second field in a coroutine tied to the AuthHelper's activity.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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
        Intrinsics.checkNotNullParameter(authHelper, "this$0");
        String raw = input.getText().toString();
        // Newlines and carriage returns are removed and the ends trimmed, so empty or
        // whitespace-only input launches nothing.
        String text = StringsKt.trim(StringsKt.replace(StringsKt.replace(raw, "\n", "", false), "\r", "", false)).toString();
        if (!TextUtils.isEmpty(text)) {
            InputDialogTask task = new InputDialogTask(authHelper, this.secondInput, text);
            // Runs with an empty coroutine context; the lambda ignores its scope and runs the task
            // with the supplied continuation.
            AppUtils.launchCoroutine(authHelper.activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> task.run(continuation));
        }
    }
}
