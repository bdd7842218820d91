/*
 * Expands or collapses an engine options panel by flipping the header layout's selected flag,
 * starting a coroutine that rotates the arrow icon, and showing or hiding the option cards under
 * the root view. Six cards simply follow the flag. rank_panel and custom_panel also depend on the
 * mode spinner, so at most one of the two is shown.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.recorder.ui.BaseActivity;
import app.util.AppUtils;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// ============================================================
// OptionsToggleAction.java — 引擎设置面板展开/收起处理器
//
// 当用户点击设置面板头部时，切换配置卡片(color/style/sparringMode/pondering/byoyomi/mode/rank/custom)
// 的可见性，并启动箭头图标的旋转动画。
// ============================================================

/**
 * OptionsToggleAction — 设置面板展开/收起的动作
 */
public final class OptionsToggleAction extends Lambda implements Function1 {

    /**
     * Its selected flag is the expanded state, and invoke reads it again after flipping it.
     */
    public final LinearLayout layout;    // 设置面板容器布局
    public final BaseActivity scope;     // 用于启动协程
    public final View view;              // 根 View (包含 color/style/sparringMode 等子布局)
    public final Spinner spinner;        // 模式选择器 (0=rank_panel, 1=custom_panel)
    public final ImageView imageView;    // 设置面板展开箭头图标

    public OptionsToggleAction(LinearLayout linearLayout, MainActivity activity, View view, Spinner spinner, ImageView imageView) {
        super(1);
        this.layout = linearLayout;
        this.scope = activity;
        this.view = view;
        this.spinner = spinner;
        this.imageView = imageView;
    }

    /**
     * Generic Function1 entry; an argument that is not a LinearLayout throws ClassCastException.
     */
    @Override
    public final Object invoke(Object obj) {
        invoke((LinearLayout) obj);
        return Unit.INSTANCE;
    }

    /**
     * 切换设置面板的展开/收起状态
     * <p>触发时执行以下操作:
     * <ol>
     *   <li>翻转 layout 的 selected 状态</li>
     *   <li>启动 ArrowRotationTask 协程旋转箭头</li>
     *   <li>配置卡片跟随 layout.selected 显示/隐藏 (rank/custom 还需判断模式选择)</li>
     *   <li>模式选择为 0 时显示 rank_panel, 为 1 时显示 custom_panel (均需处于展开状态)</li>
     * </ol>
     *
     * @param it2 触发展开/收起的 LinearLayout
     */
    public final void invoke(LinearLayout it2) {
        // 切换选中状态并启动箭头旋转动画
        this.layout.setSelected(!this.layout.isSelected());
        // The passed layout is never consulted; state comes from this.layout, which is already
        // flipped when ArrowRotationTask receives it with the icon.
        AppUtils.launchCoroutine(this.scope, EmptyCoroutineContext.INSTANCE, (scope, continuation) -> new ArrowRotationTask(this.imageView, this.layout).run(continuation));

        View rootView = this.view;
        // 配置卡片全部跟随展开状态
        for (int viewId : new int[]{R.id.color_layout, R.id.style_layout, R.id.sparring_mode_layout, R.id.pondering_layout, R.id.byoyomi_layout, R.id.mode_layout}) {
            // The checked lookup throws if any of these ids is missing from the root view.
            View panel = rootView.findViewById(viewId);
            Intrinsics.checkNotNullExpressionValue(panel, "findViewById(...)");
            panel.setVisibility(this.layout.isSelected() ? View.VISIBLE : View.GONE);
        }

        // rank_panel: 仅在展开状态下且模式选择为 0 时显示
        View rankPanel = rootView.findViewById(R.id.rank_panel);
        Intrinsics.checkNotNullExpressionValue(rankPanel, "findViewById(...)");
        // Example: expanded with the spinner at 1 hides rank_panel and shows custom_panel;
        // collapsed hides both whatever the spinner shows; a position other than 0 or 1 also hides
        // both.
        rankPanel.setVisibility((this.layout.isSelected() && this.spinner.getSelectedItemPosition() == 0) ? View.VISIBLE : View.GONE);

        // custom_panel: 仅在展开状态下且模式选择为 1 时显示
        View customPanel = rootView.findViewById(R.id.custom_panel);
        Intrinsics.checkNotNullExpressionValue(customPanel, "findViewById(...)");
        customPanel.setVisibility((this.layout.isSelected() && this.spinner.getSelectedItemPosition() == 1) ? View.VISIBLE : View.GONE);
    }
}
