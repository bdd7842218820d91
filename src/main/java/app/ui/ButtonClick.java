package app.ui;

import android.widget.Button;

import common.AppStorage;
import functions.Function1;
import internal.Lambda;
import kotlin.Unit;

/**
 * Opens the fixed link string through AppStorage.openLink with the helper's activity.
 */
public final class ButtonClick extends Lambda implements Function1<Button, Unit> {
    public final AuthHelper this$0;

    public ButtonClick(AuthHelper authHelper) {
        super(1);
        this.this$0 = authHelper;
    }

    public Unit invoke(Button it) {
        AppStorage.openLink(this.this$0.activity, "mzF__-IgAx2CFSPf2v-Zl5mwyWyMwS7_");
        return Unit.INSTANCE;
    }
}
