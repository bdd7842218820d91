/*
 * Keeps two spinners consistent with the tag chosen in a GroupButtonView. Tags 13 and 9 move the
 * first spinner from positions 0 to 2 onto 3, and the second spinner from 0 onto 1. Any other tag
 * moves the first back from 3 to 0 and the second from 1 to 0.
 */
package app.ui;

import android.widget.RadioGroup;
import android.widget.Spinner;

import cn.garlavik.aq.go.recorder.util.widget.GroupButtonView;
import kotlin.jvm.internal.Intrinsics;

public final class SpinnerSyncListener implements GroupButtonView.OnCheckedListener {

    public final Spinner $firstSpinner;
    public final Spinner $secondSpinner;

    public SpinnerSyncListener(Spinner spinner, Spinner spinner2) {
        this.$firstSpinner = spinner;
        this.$secondSpinner = spinner2;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, String tag) {
        Intrinsics.checkNotNullParameter(group, "group");
        Intrinsics.checkNotNullParameter(tag, "tag");

        boolean is13 = Intrinsics.areEqual(tag, "13");
        Spinner spinner2 = this.$secondSpinner;
        Spinner spinner = this.$firstSpinner;

        if (is13 || Intrinsics.areEqual(tag, "9")) {
            int pos = spinner.getSelectedItemPosition();
            // Other positions, including 3 and above, stay as they are.
            if (pos == 0 || pos == 1 || pos == 2) {
                spinner.setSelection(3);
            }
            if (spinner2.getSelectedItemPosition() == 0) {
                spinner2.setSelection(1);
            }
        } else {
            // The reverse moves only undo those target positions; other selections are kept.
            if (spinner.getSelectedItemPosition() == 3) {
                spinner.setSelection(0);
            }
            if (spinner2.getSelectedItemPosition() == 1) {
                spinner2.setSelection(0);
            }
        }
    }
}
