package app.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Spinner;

import app.core.PreferenceUtil;
import com.kyleduo.switchbutton.SwitchButton;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// ============================================================
// SettingsSaveListener.java — 设置对话框保存按钮点击监听器
//
// 将 4 个开关 + 1 个坐标样式下拉框的当前值持久化到 PreferenceUtil,
// 然后调用 onConfig 回调并关闭对话框。
// ============================================================

/**
 * SettingsSaveListener — [设置对话框] 保存按钮的点击监听器
 *
 * <p>点击时：
 * <ol>
 *   <li>读取 4 个 SwitchButton 的状态 → 写入 PreferenceUtil</li>
 *   <li>读取坐标样式 Spinner 的位置 → 写入 PreferenceUtil</li>
 *   <li>调用 onConfig 回调</li>
 *   <li>关闭对话框</li>
 * </ol>
 *
 * <p>注意: 落子音效开关是"取反保存"到 KEY_PUT_STONE_MUTE_V2，
 * 其他三个开关直接保存 isChecked 状态。
 *
 * @see PreferenceUtil
 */
public final class SettingsSaveListener implements View.OnClickListener {

    /**
     * The mute switch is stored inverted. The other three switches store isChecked() as is.
     */
    public final SwitchButton putStoneMuteSwitch;   // 落子音效开关 (取反保存)
    public final SwitchButton atariReminderSwitch;  // 叫吃/提子提醒开关
    public final SwitchButton blockTimeoutSwitch;   // 超时警告开关
    public final SwitchButton speechRepeatSwitch;   // 语音重复开关
    public final Spinner coordsStyleSpinner;        // 坐标样式选择器 (0=standard, 1=column_x_line_y, 2=x_of_y)
    public final Function0<Unit> onConfig;          // 保存后回调
    public final AlertDialog dialog;                // 对话框引用, 保存后关闭

    /**
     * 构造设置保存监听器
     *
     * @param putStoneMuteSwitch          落子音效开关 (取反保存)
     * @param atariReminderSwitch         叫吃提醒开关
     * @param blockTimeoutSwitch          超时警告开关
     * @param speechRepeatSwitch          语音重复开关
     * @param coordsStyleSpinner          坐标样式选择器
     * @param onConfig                    保存后回调
     * @param dialog                      当前对话框, 保存后关闭
     */
    public SettingsSaveListener(
        SwitchButton putStoneMuteSwitch,
        SwitchButton atariReminderSwitch,
        SwitchButton blockTimeoutSwitch,
        SwitchButton speechRepeatSwitch,
        Spinner coordsStyleSpinner,
        Function0<Unit> onConfig,
        AlertDialog dialog
    ) {
        this.putStoneMuteSwitch = putStoneMuteSwitch;
        this.atariReminderSwitch = atariReminderSwitch;
        this.blockTimeoutSwitch = blockTimeoutSwitch;
        this.speechRepeatSwitch = speechRepeatSwitch;
        this.coordsStyleSpinner = coordsStyleSpinner;
        this.onConfig = onConfig;
        this.dialog = dialog;
    }

    /**
     * 保存设置并关闭对话框
     *
     * <p>取反逻辑: KEY_PUT_STONE_MUTE_V2 表示静音，与落子音效开关语义相反，因此保存时取反。
     */
    @Override
    public final void onClick(View it2) {
        // 持久化各开关状态
        PreferenceUtil.putBoolean("KEY_PUT_STONE_MUTE_V2", !this.putStoneMuteSwitch.isChecked());
        PreferenceUtil.putBoolean("KEY_ATARI_AND_CAPTURE_REMINDER", this.atariReminderSwitch.isChecked());
        PreferenceUtil.putBoolean("KEY_BLOCK_TIMEOUT_WARNING_V2", this.blockTimeoutSwitch.isChecked());
        PreferenceUtil.putBoolean("KEY_SPEECH_REPEAT", this.speechRepeatSwitch.isChecked());
        // putInt takes the value first and the key second. The raw spinner position is stored, so
        // reordering the spinner items changes what saved values mean. The same 0/1/2 order is
        // used by CoordsStyleSelectListener.
        PreferenceUtil.putInt(this.coordsStyleSpinner.getSelectedItemPosition(), "KEY_SPEECH_COORDS_STYLE");

        // 通知外部, 然后关闭对话框
        this.onConfig.invoke();
        this.dialog.dismiss();
    }
}
