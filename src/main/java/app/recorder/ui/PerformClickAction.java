package app.recorder.ui;

import android.widget.TextView;

import cn.garlavik.go.recorder.MainActivity;

public final class PerformClickAction extends z8.k_2 implements y8.l_2 {
    public final MainActivity recorderActivity;

    public PerformClickAction(MainActivity activity) {
        super(1);
        this.recorderActivity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        z8.j_2.f((TextView) obj, "it");
        // Forwards the tap to the view returned by getSettings(), which triggers that view's own
        // click handling.
        this.recorderActivity.getSettings().performClick();
        return m8.k_2.a;
    }
}
