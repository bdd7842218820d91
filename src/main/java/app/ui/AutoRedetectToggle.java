/*
 * Click handler for a collapsible settings header. Each call flips the header layout's selected
 * flag, then launches a coroutine on the activity that runs OtherSettingsArrowTask with the arrow
 * image, the header and the container. It then shows or hides three child sections of the
 * container to match the flag. The selected flag is the only state, and everything after the flip
 * reads the new value, so a header that starts unselected expands on its first click.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.recorder.ui.BaseActivity;
import app.util.AppUtils;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class AutoRedetectToggle extends Lambda implements Function1 {
    public final BaseActivity $activity;
    public final View $container;
    public final ImageView $imageView;
    public final LinearLayout $layout;

    public AutoRedetectToggle(LinearLayout linearLayout, MainActivity mainActivity, View view, ImageView imageView) {
        super(1);
        this.$layout = linearLayout;
        this.$activity = mainActivity;
        this.$container = view;
        this.$imageView = imageView;
    }

    @Override
    public final Object invoke(Object obj) {
        // The clicked view is cast, but its value is not used; the state comes from the captured
        // header layout.
        LinearLayout linearLayout = (LinearLayout) obj;
        // Flipped first, so every check below sees the new state: an unselected header becomes
        // selected, and all three sections become VISIBLE.
        this.$layout.setSelected(!this.$layout.isSelected());
        // The arrow task runs in the activity's coroutine scope, so it may finish after the
        // visibility changes below have been applied.
        AppUtils.launchCoroutine(this.$activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new OtherSettingsArrowTask(this.$imageView, this.$layout, this.$container).run(continuation));
        View findViewById = this.$container.findViewById(R.id.auto_redetect_layout);
        // findViewById returns null when the container lacks the id, and this check turns that
        // into an exception before setVisibility is called.
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        // Collapsed sections are GONE, so they take no space.
        if (this.$layout.isSelected()) {
            findViewById.setVisibility(View.VISIBLE);
        } else {
            findViewById.setVisibility(View.GONE);
        }
        // Follows the same selected-to-VISIBLE rule as the section above.
        View findViewById2 = this.$container.findViewById(R.id.live_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        if (this.$layout.isSelected()) {
            findViewById2.setVisibility(View.VISIBLE);
        } else {
            findViewById2.setVisibility(View.GONE);
        }
        // The third section also follows the flag, so all three sections always share one
        // visibility after a click.
        View findViewById3 = this.$container.findViewById(R.id.play_method_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        if (this.$layout.isSelected()) {
            findViewById3.setVisibility(View.VISIBLE);
        } else {
            findViewById3.setVisibility(View.GONE);
        }
        return Unit.INSTANCE;
    }
}
