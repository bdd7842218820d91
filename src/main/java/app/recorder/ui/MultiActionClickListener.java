/*
 * One click listener class reused for several unrelated buttons: actionId picks the action and
 * target holds the object it acts on, cast per case. Case 0 opens the tutorial text page from the
 * splash screen, case 1 hands the click to AppStorage, and case 3 clears a text field. Every other
 * id toggles password visibility. Callers must pair each id with a target of the matching type, or
 * the cast throws ClassCastException.
 */
package app.recorder.ui;

import android.content.Context;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import app.storage.AppStorage;
import cn.garlavik.go.recorder.MarkdownActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.go.recorder.SplashActivity;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Ids 0, 1 and 3 have their own cases; 2 and any other value fall through to the password
     * toggle.
     */
    public final int actionId;

    public final Object target;

    public MultiActionClickListener(int actionId, Object target) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int actionId = this.actionId;
        Object target = this.target;
        switch (actionId) {
            case 0: {
                // The splash activity is the Context for both string lookups and the launch.
                Context context = (SplashActivity) target;
                String title = context.getString(R.string.menu_tutorial);
                String content = context.getString(R.string.tutorial);
                MarkdownActivity.Companion.start(context, title, content);
                return;
            }
            case 1: {
                BaseActivity activity = (BaseActivity) target;
                AppStorage.handleActivityClick(activity);
                return;
            }
            case 3: {
                r6.f_2 delegate = (r6.f_2) target;
                EditText editText = delegate.i;
                // With a null field nothing happens, not even the call to q.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    delegate.q();
                }
                return;
            }
            default: {
                // Toggles between hidden and visible password text, keeping the cursor position.
                r6.u_2 delegate = (r6.u_2) target;
                EditText editText = delegate.f;
                if (editText != null) {
                    // Saved before the swap and restored after it; a value of -1 (no selection) is
                    // not restored.
                    int selectionEnd = editText.getSelectionEnd();
                    EditText current = delegate.f;
                    EditText field;
                    PasswordTransformationMethod method;
                    // A field in password mode gets a null method, which shows plain text; any
                    // other state, including no transformation, switches to masked text.
                    if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        field = delegate.f;
                        method = null;
                    } else {
                        field = delegate.f;
                        method = PasswordTransformationMethod.getInstance();
                    }
                    field.setTransformationMethod(method);
                    if (selectionEnd >= 0) {
                        delegate.f.setSelection(selectionEnd);
                    }
                    delegate.q();
                }
                return;
            }
        }
    }
}
