/*
 * Expands or collapses the game setup section. It flips the size layout's selected flag, launches
 * the arrow rotation coroutine on the activity, and sets the five setup cards to VISIBLE or GONE
 * to match the new flag.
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

/**
 * 展开/收起对局设置卡片（黑方/白方/棋盘大小/规则/贴目）的动作。
 */
public final class ToggleSizeAction extends Lambda implements Function1 {

    /**
     * Its selected flag holds the expanded state; the argument passed to invoke is not used.
     */
    public final LinearLayout $sizeLayout;
    public final BaseActivity $activity;
    public final View $settingsView;
    public final ImageView $settingsIconView;

    public ToggleSizeAction(
        LinearLayout sizeLayout,
        MainActivity activity,
        View settingsView,
        ImageView iconView
    ) {
        super(1);
        this.$sizeLayout = sizeLayout;
        this.$activity = activity;
        this.$settingsView = settingsView;
        this.$settingsIconView = iconView;
    }

    /**
     * Function1 bridge that casts its argument to LinearLayout and returns Unit; any other
     * argument type throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        invoke((LinearLayout) obj);
        return Unit.INSTANCE;
    }

    public void invoke(LinearLayout sizeLayout) {
        LinearLayout sizeLayout2 = this.$sizeLayout;
        // Flipped before anything reads it, so both the rotation coroutine and the visibility
        // calls below see the new state.
        sizeLayout2.setSelected(!sizeLayout2.isSelected()); // 切换展开/收起状态

        // 启动图标旋转动画
        AppUtils.launchCoroutine(this.$activity, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> SettingsArrowRotationKt.rotateSettingsArrow(sizeLayout2, this.$settingsIconView, continuation));

        // 控制各配置区块的显示/隐藏
        View binding = this.$settingsView;
        // Every card follows the same rule, VISIBLE when selected and GONE otherwise; the checked
        // lookup throws if an id is missing from the settings view.
        View findViewById = binding.findViewById(R.id.black_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        findViewById.setVisibility(sizeLayout2.isSelected() ? View.VISIBLE : View.GONE);
        View findViewById2 = binding.findViewById(R.id.white_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        findViewById2.setVisibility(sizeLayout2.isSelected() ? View.VISIBLE : View.GONE);
        View findViewById3 = binding.findViewById(R.id.size_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        findViewById3.setVisibility(sizeLayout2.isSelected() ? View.VISIBLE : View.GONE);
        View findViewById4 = binding.findViewById(R.id.rule_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
        findViewById4.setVisibility(sizeLayout2.isSelected() ? View.VISIBLE : View.GONE);
        View findViewById5 = binding.findViewById(R.id.komi_layout);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(...)");
        findViewById5.setVisibility(sizeLayout2.isSelected() ? View.VISIBLE : View.GONE);
    }
}
