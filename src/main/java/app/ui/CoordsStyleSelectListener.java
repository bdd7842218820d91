package app.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.garlavik.go.recorder.R;

// ============================================================
// CoordsStyleSelectListener.java — 坐标样式选择器选中监听器
//
// 当用户切换语音坐标样式 Spinner 时，更新下方的帮助说明文本。
// ============================================================

/**
 * CoordsStyleSelectListener — 坐标样式选择器选中监听器
 * <p>
 * 监听语音坐标样式 Spinner 的选择变化，根据选中项:
 * <ul>
 *   <li>0 → 显示 coords_style_standard_help</li>
 *   <li>2 → 显示 coords_style_x_of_y_help</li>
 *   <li>其他 → 显示 coords_style_column_x_line_y_help</li>
 * </ul>
 */
public final class CoordsStyleSelectListener implements AdapterView.OnItemSelectedListener {

    public final Spinner spinner;   // 坐标样式选择器, 通过其 selectedItemPosition 判断当前选择
    public final TextView textView; // 帮助文本显示视图, 根据选中项更新其文字

    /**
     * Both views are held for the listener's lifetime; nothing here clears them.
     */
    public CoordsStyleSelectListener(Spinner spinner, TextView textView) {
        this.spinner = spinner;
        this.textView = textView;
    }

    /**
     * 选中项变化回调，更新帮助文本
     *
     * @param adapterView 父 AdapterView
     * @param view        当前选中的视图
     * @param i           选中项位置
     * @param j           选中项 ID (未使用)
     */
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // The spinner's own position is read, not the i argument. Positions must follow the 0/1/2
        // order stored by SettingsSaveListener; every value other than 0 and 2 shows the
        // column_x_line_y help.
        switch (this.spinner.getSelectedItemPosition()) {
            case 0:
                this.textView.setText(R.string.coords_style_standard_help);
                break;
            case 2:
                this.textView.setText(R.string.coords_style_x_of_y_help);
                break;
            default:
                this.textView.setText(R.string.coords_style_column_x_line_y_help);
                break;
        }
    }

    /**
     * 未选择回调 (无操作)
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
