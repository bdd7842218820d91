/*
 * Key listener that BaseFragment attaches to its root view. It reads the action of back-key events
 * but always returns false, so every key event continues to normal handling.
 */
package app.recorder.ui;

import android.view.KeyEvent;
import android.view.View;

public final class BackKeyListener implements View.OnKeyListener {
    public final BaseFragment fragment;

    public BackKeyListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        // 4 为返回键
        if (4 == i) {
            keyEvent.getAction();
        }
        return false;
    }
}
