/*
 * Click handler for a Button that ignores the button and calls AndroidHelper.openScheme with the
 * activity held by the given AuthHelper and a fixed scheme string.
 */
package app.ui;

import android.widget.Button;

import common.AndroidHelper;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ButtonClick extends Lambda<Unit> implements Function1<Button, Unit> {
    public final AuthHelper this$0;

    public ButtonClick(AuthHelper authHelper) {
        super(1);
        this.this$0 = authHelper;
    }

    public Unit invoke(Button it) {
        AndroidHelper.openScheme(this.this$0.activity, "mzF__-IgAx2CFSPf2v-Zl5mwyWyMwS7_");
        return Unit.INSTANCE;
    }
}
