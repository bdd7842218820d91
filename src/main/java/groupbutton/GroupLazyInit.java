/*
 * Each invoke() searches the view's hierarchy again and keeps no result itself; it returns null
 * when no descendant has the radio_group id.
 */
package groupbutton;

import android.widget.RadioGroup;

import cn.garlavik.aq.go.recorder.util.widget.GroupButtonView;
import cn.garlavik.go.recorder.R;

import kotlin.jvm.functions.Function0;

/** Finds GroupButtonView's radio group in the layout it inflated. */
public final class GroupLazyInit implements Function0<RadioGroup> {
    public final GroupButtonView view;

    public GroupLazyInit(GroupButtonView view) {
        this.view = view;
    }

    @Override
    public RadioGroup invoke() {
        return view.findViewById(R.id.radio_group);
    }
}
