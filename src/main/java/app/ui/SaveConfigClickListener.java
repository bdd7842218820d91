/*
 * Reads every field of the game settings dialog when its confirm view is clicked and writes the
 * values to preferences. It then hands a board size, rule, komi, game style, two names and an
 * engine config to a seven-argument callback and dismisses the dialog. The play mode spinner
 * chooses between a fixed-rank config from Constants.createConfig and a custom engine picked by
 * engineSpinner. Every early return happens before any preference is written, so a rejected click
 * changes nothing and leaves the dialog open. Engine configs are filled by reading back the
 * preference values just written.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.garlavik.go.recorder.R;
import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.aq.go.recorder.core.KataWeight;
import cn.garlavik.aq.go.recorder.util.widget.GroupButtonView;
import cn.garlavik.aq.go.recorder.util.widget.PlusMinusEditText;
import cn.garlavik.lib.go.engine.IEngineConfig;
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig;
import cn.garlavik.lib.go.engine.kata.RemoteIKataGoConfig;
import cn.garlavik.lib.go.engine.kata.RemoteKataVIPConfig;

import com.kyleduo.switchbutton.SwitchButton;

import app.storage.AppStorage;
import app.core.MainThreadPoster;
import app.core.PreferenceUtil;
import app.recorder.ui.BaseActivity;
import app.codec.CodecUtil;
import kotlin.text.StringsKt;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.internal.Intrinsics;

public final class SaveConfigClickListener implements View.OnClickListener {

    public final Spinner engineSpinner;
    public final Function7 onConfigCallback;
    public final GroupButtonView boardSizeGroup;
    public final Spinner ruleSpinner;
    public final EditText komiEdit;
    public final Spinner gameStyleSpinner;
    public final EditText firstNameEdit;
    public final EditText secondNameEdit;
    public final Spinner playModeSpinner;
    public final Spinner fixedRankSpinner;
    public final AlertDialog dialog;
    public final PlusMinusEditText totalPlayoutEdit;
    public final PlusMinusEditText firstPlayoutEdit;
    public final EditText accessKeyEdit;
    public final EditText userNameEdit;
    public final EditText passwordEdit;
    public final Spinner weightSpinner;
    public final Spinner kataEngineSpinner;
    public final Spinner kataConfigSpinner;
    public final Spinner platformSpinner;
    public final Spinner gpuTypeSpinner;
    public final TextView weightPathView;
    public final EditText pdaEdit;
    public final Spinner aiColorSpinner;
    public final EditText minByoyomiEdit;
    public final EditText maxByoyomiEdit;
    public final SwitchButton sparringSwitch;
    public final Spinner playMethodSpinner;
    public final SwitchButton ponderingSwitch;
    public final SwitchButton autoRedetectSwitch;
    public final SwitchButton liveSwitch;
    /**
     * Declared as BaseActivity, but the constructor accepts only a MainActivity; it is the target
     * of the MainThreadPoster messages.
     */
    public final BaseActivity activity;

    @Override
    public final void onClick(View view) {
        BaseActivity baseActivity = activity;
        // These checks throw if the activity or callback is null, before any view is read.
        Intrinsics.checkNotNullParameter(baseActivity, "$activity");
        Function7 onConfigParam = onConfigCallback;
        Intrinsics.checkNotNullParameter(onConfigParam, "$onConfig");
        String sizeTag = boardSizeGroup.getCheckedRadioButtonTag();
        // Any tag other than "13" or "9", including null when nothing is checked, gives 19;
        // Intrinsics.areEqual compares null without throwing. Example: tag "9" fails the first
        // test, matches the second and yields 9.
        int boardSize = (!Intrinsics.areEqual(sizeTag, "13")) ? (!Intrinsics.areEqual(sizeTag, "9")) ? 19 : 9 : 13;
        String ruleName;
        // Positions 1 and 2 map to their own rule names; position 0 and any other value, including
        // -1 when nothing is selected, give "chinese".
        switch (ruleSpinner.getSelectedItemPosition()) {
            case 1:
                ruleName = "japanese";
                break;
            case 2:
                ruleName = "stone-scoring";
                break;
            default:
                ruleName = "chinese";
                break;
        }
        // 7.5f is the fallback passed to CodecUtil.parseFloat for the komi text; the same value is
        // saved and passed to the callback.
        float parseFloatOrDefault = CodecUtil.parseFloat(komiEdit.getText().toString(), 7.5f);
        int selectedItemPosition = gameStyleSpinner.getSelectedItemPosition();
        String text = firstNameEdit.getText().toString();
        String text2 = secondNameEdit.getText().toString();
        IEngineConfig config;
        // Position 0 of the play mode spinner takes the fixed-rank path; every other position
        // builds a custom engine config from engineSpinner.
        if (playModeSpinner.getSelectedItemPosition() == 0) {
            // Fixed ranks 0, 1 and 2 accept only a 19 board, while other ranks skip this check. A
            // rejected size posts unsupport_board_size and returns before the rank is saved.
            if (fixedRankSpinner.getSelectedItemPosition() == 0 || fixedRankSpinner.getSelectedItemPosition() == 1 || fixedRankSpinner.getSelectedItemPosition() == 2) {
                if (boardSize != 19) {
                    MainThreadPoster.post(baseActivity, R.string.unsupport_board_size);
                    return;
                }
            }
            // The rank is saved before the config is built, so the stored rank matches the config
            // that reaches the callback.
            PreferenceUtil.putInt(fixedRankSpinner.getSelectedItemPosition(), "KEY_FIXED_RANK");
            config = Constants.createConfig(fixedRankSpinner.getSelectedItemPosition());
        } else {
            // Case 0 shares its body with default, so any engine position outside 1 to 3 is
            // treated as the accelerated local engine.
            switch (engineSpinner.getSelectedItemPosition()) {
                case 0:
                default:
                    // Accelerated local engine
                    if (boardSize != 19) {
                        MainThreadPoster.post(baseActivity, R.string.unsupport_board_size);
                        return;
                    }
                    // Each engine branch saves the engine position and both playout counts itself,
                    // and only after its own checks pass.
                    PreferenceUtil.putInt(engineSpinner.getSelectedItemPosition(), "KEY_CUSTOM_ENGINE");
                    PreferenceUtil.putInt(totalPlayoutEdit.getNumber(), "KEY_CUSTOM_TOTAL_PLAYOUT");
                    PreferenceUtil.putInt(firstPlayoutEdit.getNumber(), "KEY_CUSTOM_FIRST_PLAYOUT");
                    // The accelerated and plain local engines keep their weight paths under
                    // separate keys. Only the selected engine's key takes the text of
                    // weightPathView, and the other path is left as it was.
                    PreferenceUtil.putString("KEY_LOCAL_ACCELERATE_WEIGHT_PATH_2", weightPathView.getText().toString());
                    // The PDA text is clamped to the range -3 to 3, with 0 as the parse fallback:
                    // "5" becomes 3.0, "-4.2" becomes -3.0 and "1.5" stays 1.5.
                    float acceleratePda = Math.min(3.0f, Math.max(-3.0f, CodecUtil.parseFloat(pdaEdit.getText().toString(), 0.0f)));
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so later reads in this click already see the new value.
                    SharedPreferences.Editor accelerateEditor = PreferenceUtil.preferences.edit();
                    accelerateEditor.putFloat("KEY_LOCAL_PDA", acceleratePda);
                    accelerateEditor.apply();
                    config = new LocalKataGoConfig();
                    LocalKataGoConfig kataGoConfig2 = (LocalKataGoConfig) config;
                    String accelerateWeight = PreferenceUtil.getString("KEY_LOCAL_ACCELERATE_WEIGHT_PATH_2");
                    // Reads back the path just saved; an empty string falls back to
                    // KataGoConfigUtil.getDefaultWeightPath.
                    kataGoConfig2.mWeight = accelerateWeight.length() == 0 ? KataGoConfigUtil.getDefaultWeightPath() : accelerateWeight;
                    // The config takes its PDA from AppStorage.getPda, not from the clamped local
                    // variable.
                    kataGoConfig2.mPDA = AppStorage.getPda();
                    kataGoConfig2.mAccelerate = true;
                    break;
                // Same steps as the accelerated branch, but with its own weight key, its own
                // empty-path fallback and acceleration turned off.
                case 1:
                    PreferenceUtil.putInt(engineSpinner.getSelectedItemPosition(), "KEY_CUSTOM_ENGINE");
                    PreferenceUtil.putInt(totalPlayoutEdit.getNumber(), "KEY_CUSTOM_TOTAL_PLAYOUT");
                    PreferenceUtil.putInt(firstPlayoutEdit.getNumber(), "KEY_CUSTOM_FIRST_PLAYOUT");
                    PreferenceUtil.putString("KEY_LOCAL_ORIGINAL_WEIGHT_PATH_2", weightPathView.getText().toString());
                    float originalPda = Math.min(3.0f, Math.max(-3.0f, CodecUtil.parseFloat(pdaEdit.getText().toString(), 0.0f)));
                    SharedPreferences.Editor originalEditor = PreferenceUtil.preferences.edit();
                    originalEditor.putFloat("KEY_LOCAL_PDA", originalPda);
                    originalEditor.apply();
                    config = new LocalKataGoConfig();
                    LocalKataGoConfig kataGoConfig = (LocalKataGoConfig) config;
                    String originalWeight = PreferenceUtil.getString("KEY_LOCAL_ORIGINAL_WEIGHT_PATH_2");
                    // An empty path falls back to Constants.weightD7To9Path.
                    kataGoConfig.mWeight = originalWeight.length() == 0 ? Constants.weightD7To9Path : originalWeight;
                    kataGoConfig.mPDA = AppStorage.getPda();
                    kataGoConfig.mAccelerate = false;
                    break;
                case 2:
                    // The key is trimmed first, so a key of only spaces counts as empty and
                    // returns without saving or closing the dialog.
                    String keyText = StringsKt.trim((CharSequence) accessKeyEdit.getText().toString()).toString();
                    if (keyText.length() == 0) {
                        return;
                    }
                    // Accept a key pasted together with its command line prefix
                    if (StringsKt.startsWith(keyText, "katavip.exe -k ", false)) {
                        // 15 is the length of the matched prefix, so only the text after it is
                        // kept; the match is case-sensitive because ignoreCase is false.
                        String substring2 = keyText.substring(15);
                        Intrinsics.checkNotNullExpressionValue(substring2, "substring(...)");
                        keyText = substring2;
                    }
                    PreferenceUtil.putInt(engineSpinner.getSelectedItemPosition(), "KEY_CUSTOM_ENGINE");
                    PreferenceUtil.putInt(totalPlayoutEdit.getNumber(), "KEY_CUSTOM_TOTAL_PLAYOUT");
                    PreferenceUtil.putInt(firstPlayoutEdit.getNumber(), "KEY_CUSTOM_FIRST_PLAYOUT");
                    PreferenceUtil.putString("KEY_KATAVIP_ACCESS_KEY", keyText);
                    config = new RemoteKataVIPConfig();
                    ((RemoteKataVIPConfig) config).mAccessKey = PreferenceUtil.getString("KEY_KATAVIP_ACCESS_KEY");
                    break;
                case 3:
                    // Both account fields are trimmed, and an empty user name or password returns
                    // before anything is saved.
                    String userName = StringsKt.trim((CharSequence) userNameEdit.getText().toString()).toString();
                    if (userName.length() == 0) {
                        return;
                    }
                    String password = StringsKt.trim((CharSequence) passwordEdit.getText().toString()).toString();
                    if (password.length() == 0) {
                        return;
                    }
                    // These spinners may hold items that are not KataWeight; such an item, or no
                    // selection, yields a null name that is saved as an empty string.
                    Object selectedWeight = weightSpinner.getSelectedItem();
                    KataWeight kataWeight = selectedWeight instanceof KataWeight ? (KataWeight) selectedWeight : null;
                    String weightName = kataWeight != null ? kataWeight.getName() : null;
                    Object selectedEngine = kataEngineSpinner.getSelectedItem();
                    KataWeight kataName = selectedEngine instanceof KataWeight ? (KataWeight) selectedEngine : null;
                    String engineName = kataName != null ? kataName.getName() : null;
                    Object selectedConfig = kataConfigSpinner.getSelectedItem();
                    KataWeight kataConfig = selectedConfig instanceof KataWeight ? (KataWeight) selectedConfig : null;
                    String configName = kataConfig != null ? kataConfig.getName() : null;
                    PreferenceUtil.putInt(engineSpinner.getSelectedItemPosition(), "KEY_CUSTOM_ENGINE");
                    PreferenceUtil.putInt(totalPlayoutEdit.getNumber(), "KEY_CUSTOM_TOTAL_PLAYOUT");
                    PreferenceUtil.putInt(firstPlayoutEdit.getNumber(), "KEY_CUSTOM_FIRST_PLAYOUT");
                    // Platform position 1 saves its own platform string, while positions 0 and
                    // above 1 save "all".
                    PreferenceUtil.putString("KEY_IKATAGO_PLATFORM", platformSpinner.getSelectedItemPosition() == 1 ? "colab" : "all");
                    PreferenceUtil.putString("KEY_IKATAGO_USER_NAME", userName);
                    PreferenceUtil.putString("KEY_IKATAGO_USER_PASSWORD", password);
                    PreferenceUtil.putString("KEY_IKATAGO_WEIGHT", weightName == null ? "" : weightName);
                    PreferenceUtil.putString("KEY_IKATAGO_ENGINE", engineName == null ? "" : engineName);
                    PreferenceUtil.putString("KEY_IKATAGO_CONFIG", configName == null ? "" : configName);
                    String extra = "";
                    // Only platform position 0 adds a GPU option, built from the selected item's
                    // toString: a selected item "X" gives "--gpu-type X". For every other position
                    // the extra is saved as an empty string.
                    if (platformSpinner.getSelectedItemPosition() == 0) {
                        extra = "--gpu-type " + gpuTypeSpinner.getSelectedItem();
                    }
                    PreferenceUtil.putString("KEY_IKATAGO_EXTRA", extra);
                    // Every field of the remote config is read back from the keys written just
                    // above.
                    config = new RemoteIKataGoConfig();
                    RemoteIKataGoConfig remoteIKataGoConfig = (RemoteIKataGoConfig) config;
                    remoteIKataGoConfig.mPlatform = PreferenceUtil.getString("KEY_IKATAGO_PLATFORM");
                    remoteIKataGoConfig.mUserName = PreferenceUtil.getString("KEY_IKATAGO_USER_NAME");
                    remoteIKataGoConfig.mPassword = PreferenceUtil.getString("KEY_IKATAGO_USER_PASSWORD");
                    remoteIKataGoConfig.mWeight = PreferenceUtil.getString("KEY_IKATAGO_WEIGHT");
                    remoteIKataGoConfig.mEngine = PreferenceUtil.getString("KEY_IKATAGO_ENGINE");
                    remoteIKataGoConfig.mConfig = PreferenceUtil.getString("KEY_IKATAGO_CONFIG");
                    remoteIKataGoConfig.mExtra = PreferenceUtil.getString("KEY_IKATAGO_EXTRA");
                    break;
            }
        }
        int aiColor;
        // Position 1 maps to -1, position 2 to 0, and position 0 or any other value to 1; this
        // number is only saved and is not passed to the callback.
        switch (aiColorSpinner.getSelectedItemPosition()) {
            case 1:
                aiColor = -1;
                break;
            case 2:
                aiColor = 0;
                break;
            default:
                aiColor = 1;
                break;
        }
        // These shared settings are written only after an engine config was built, so an early
        // return leaves all of them unchanged.
        PreferenceUtil.putInt(aiColor, "KEY_AI_COLOR");
        PreferenceUtil.putInt(playModeSpinner.getSelectedItemPosition(), "KEY_PLAY_MODE");
        PreferenceUtil.putInt(CodecUtil.parseInt(minByoyomiEdit.getText().toString()), "KEY_CUSTOM_MIN_BYOYOMI_2");
        PreferenceUtil.putInt(CodecUtil.parseInt(maxByoyomiEdit.getText().toString()), "KEY_CUSTOM_MAX_BYOYOMI_2");
        PreferenceUtil.putBoolean("KEY_SPARRING_MODE", sparringSwitch.isChecked());
        PreferenceUtil.putInt(playMethodSpinner.getSelectedItemPosition(), "KEY_PLAY_METHOD");
        PreferenceUtil.putBoolean("KEY_ANALYSE_PONDERING_V2", ponderingSwitch.isChecked());
        PreferenceUtil.putBoolean("KEY_AUTO_REDETECT_V2", autoRedetectSwitch.isChecked());
        PreferenceUtil.putBoolean("KEY_ENABLE_LIVE", liveSwitch.isChecked());
        PreferenceUtil.putInt(boardSize, "KEY_BOARD_SIZE");
        PreferenceUtil.putString("KEY_RULE", ruleName);
        // Komi is saved as a float through the editor, with the same value that goes to the
        // callback.
        SharedPreferences.Editor editor = PreferenceUtil.preferences.edit();
        editor.putFloat("KEY_KOMI", parseFloatOrDefault);
        editor.apply();
        PreferenceUtil.putInt(selectedItemPosition, "KEY_GAME_STYLE");
        // Arguments in order: board size, rule name, komi, game style position, the two name texts
        // and the engine config; boardSize is boxed as an Integer and komi as a Float.
        onConfigParam.invoke(boardSize, ruleName, parseFloatOrDefault, selectedItemPosition, text, text2, config);
        // The dialog closes only after the callback returns, so an exception thrown by the
        // callback leaves it open.
        dialog.dismiss();
    }

    /**
     * Parameters arrive in a different order from the field declarations, and each is stored under
     * the field named for its use. Callers must pass the views in this constructor's order.
     */
    public SaveConfigClickListener(GroupButtonView groupButtonView, Spinner spinner, EditText editText, Spinner spinner2, EditText editText2, EditText editText3, Spinner spinner3, Spinner spinner4, MainActivity mainActivity, Spinner spinner5, EditText editText4, PlusMinusEditText plusMinusEditText, PlusMinusEditText plusMinusEditText2, EditText editText5, EditText editText6, Spinner spinner6, Spinner spinner7, Spinner spinner8, Spinner spinner9,
                               Spinner spinner10, TextView textView, EditText editText7, Spinner spinner11, EditText editText8, EditText editText9, SwitchButton switchButton, Spinner spinner12, SwitchButton switchButton2, SwitchButton switchButton3, SwitchButton switchButton4, Function7 onConfig, AlertDialog alertDialog) {
        this.boardSizeGroup = groupButtonView;
        this.ruleSpinner = spinner;
        this.komiEdit = editText;
        this.gameStyleSpinner = spinner2;
        this.firstNameEdit = editText2;
        this.secondNameEdit = editText3;
        this.playModeSpinner = spinner3;
        this.fixedRankSpinner = spinner4;
        this.activity = mainActivity;
        this.engineSpinner = spinner5;
        this.accessKeyEdit = editText4;
        this.totalPlayoutEdit = plusMinusEditText;
        this.firstPlayoutEdit = plusMinusEditText2;
        this.userNameEdit = editText5;
        this.passwordEdit = editText6;
        this.weightSpinner = spinner6;
        this.kataEngineSpinner = spinner7;
        this.kataConfigSpinner = spinner8;
        this.platformSpinner = spinner9;
        this.gpuTypeSpinner = spinner10;
        this.weightPathView = textView;
        this.pdaEdit = editText7;
        this.aiColorSpinner = spinner11;
        this.minByoyomiEdit = editText8;
        this.maxByoyomiEdit = editText9;
        this.sparringSwitch = switchButton;
        this.playMethodSpinner = spinner12;
        this.ponderingSwitch = switchButton2;
        this.autoRedetectSwitch = switchButton3;
        this.liveSwitch = switchButton4;
        this.onConfigCallback = onConfig;
        this.dialog = alertDialog;
    }
}
