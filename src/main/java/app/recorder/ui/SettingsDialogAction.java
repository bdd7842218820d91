/*
 * Opens the settings dialog when the image view it is attached to is clicked. It reads board size,
 * rule, komi, game style and player names from the active engine state, finds the engine config by
 * client type, inflates the dialog layout and wires help, panel and spinner listeners. Next it
 * fills the controls from stored preferences, shows the dialog, and attaches the refresh and save
 * handlers, which need the shown dialog. Nothing is built unless the native check returns 0 and
 * the running engine is one of three client types.
 */
package app.recorder.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.codec.CodecUtil;
import app.core.PreferenceUtil;
import app.core.ViewUtilsKt;
import app.game.GameController;
import security.AppGlobals;
import app.gtp.GtpEngine;
import app.storage.AppStorage;
import app.ui.AutoRedetectHelpClick;
import app.ui.AutoRedetectToggle;
import app.ui.FilePickClick;
import app.ui.GameStyleHelpClick;
import app.ui.HandicapSpinnerListener;
import app.ui.KataGoConfigUtil;
import app.ui.Constants;
import app.ui.KatavipHelpAction;
import app.ui.LiveHelpClickAction;
import app.ui.OpenWeightDownloadClick;
import app.ui.OptionsToggleAction;
import app.ui.PanelSwitchListener;
import app.ui.PdaHelpAction;
import app.ui.PonderingHelpClick;
import app.ui.RefreshOptionsClick;
import app.ui.SaveConfigClickListener;
import app.ui.SparringHelpClick;
import app.ui.SpinnerItemListener;
import app.ui.SpinnerSelectListener;
import app.ui.SpinnerSyncListener;
import app.ui.SpinnerTextAction;
import app.ui.ToggleSizeAction;
import app.ui.WeightTypeSelectListener;

import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.R;
import cn.garlavik.aq.go.recorder.core.KataWeight;
import cn.garlavik.aq.go.recorder.util.widget.GroupButtonView;
import cn.garlavik.aq.go.recorder.util.widget.PlusMinusEditText;
import cn.garlavik.lib.go.engine.IEngineConfig;
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig;
import cn.garlavik.lib.go.engine.kata.RemoteIKataGoConfig;
import cn.garlavik.lib.go.engine.kata.RemoteKataVIPConfig;

import com.kyleduo.switchbutton.SwitchButton;

import engine.RemoteKataVipClient;
import engine.LocalKataGoClient;
import engine.RemoteKataGoClient;

import java.util.ArrayList;
import kotlin.text.StringsKt;

public final class SettingsDialogAction extends Lambda implements Function1 {
    /**
     * Source of the engine state and the preferences being edited, and the context used to inflate
     * views, build adapters and show the dialog.
     */
    public final MainActivity recorderActivity;

    public SettingsDialogAction(MainActivity activity) {
        super(1);
        this.recorderActivity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // The clicked view is only checked for null, and it is not used again.
        Intrinsics.checkNotNullParameter((ImageView) obj, "it");
        MainActivity activity = this.recorderActivity;
        // Dereferences the activity so that a null activity fails here, before any state is read.
        activity.getClass();
        // The dialog is only prepared when this native call returns 0. With any other value the
        // method returns Unit and shows nothing.
        if (AppGlobals.nativeCrypto().Il() == 0) {
            // The engine level is used as the board size, which is later mapped to one of the 9,
            // 13 or 19 buttons.
            int boardSize = activity.getEngine().engineState.level;
            String rule = activity.getEngine().engineState.recordingState.gameController.game.getRulesetName();
            Intrinsics.checkNotNullExpressionValue(rule, "getRule(...)");
            float komi = activity.getEngine().engineState.recordingState.gameController.game.getKomi();
            int style = activity.getEngine().engineState.recordingState.gameStyle;
            GameController gameController = activity.getEngine().engineState.recordingState.gameController;
            // PB and PW are the SGF properties for the black and white player names.
            String blackName = gameController.game.getProperty("PB");
            String whiteName = gameController.game.getProperty("PW");
            GtpEngine gtpEngine = activity.getEngine().engineState.recordingState.engine.engine;
            // Takes the config from whichever of the three client types is running; any other
            // engine gives null, and the whole dialog is skipped.
            IEngineConfig engineConfig = gtpEngine instanceof LocalKataGoClient ? ((LocalKataGoClient) gtpEngine).config : gtpEngine instanceof RemoteKataVipClient ? ((RemoteKataVipClient) gtpEngine).config : gtpEngine instanceof RemoteKataGoClient ? ((RemoteKataGoClient) gtpEngine).config : null;
            if (engineConfig != null) {
                // Captures the values read when the dialog opens. It is passed to the save
                // listener at the end, so it has to be built before the views are filled.
                SaveEngineSettings saveEngineSettings = new SaveEngineSettings(engineConfig, boardSize, activity, rule, komi, style, blackName, whiteName);
                // Both names must be non-null here, because they are written into the name fields
                // below. A null name throws at this point, after SaveEngineSettings has already
                // been built.
                Intrinsics.checkNotNullParameter(blackName, "blackName");
                Intrinsics.checkNotNullParameter(whiteName, "whiteName");
                // Inflated without a parent, and attached to the AlertDialog later through
                // setView.
                View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_settings, null);
                Intrinsics.checkNotNullExpressionValue(dialogView, "inflate(...)");
                GroupButtonView boardSizeGroup = (GroupButtonView) dialogView.findViewById(R.id.board_size);
                Spinner ruleSpinner = (Spinner) dialogView.findViewById(R.id.rule);
                EditText komiEdit = (EditText) dialogView.findViewById(R.id.komi);
                // The style, auto-redetect, sparring, pondering and live titles each get a
                // throttled click listener that is built with the activity, so tapping a title
                // runs that listener.
                ViewUtilsKt.setThrottledClickListener((TextView) dialogView.findViewById(R.id.style_title), new GameStyleHelpClick(activity));
                Spinner styleSpinner = (Spinner) dialogView.findViewById(R.id.style);
                Spinner aiColorSpinner = (Spinner) dialogView.findViewById(R.id.ai_color_spinner);
                EditText blackNameEdit = (EditText) dialogView.findViewById(R.id.black_name);
                EditText whiteNameEdit = (EditText) dialogView.findViewById(R.id.white_name);
                Spinner playMethodSpinner = (Spinner) dialogView.findViewById(R.id.play_method_spinner);
                ViewUtilsKt.setThrottledClickListener((TextView) dialogView.findViewById(R.id.auto_redetect_title), new AutoRedetectHelpClick(activity));
                SwitchButton autoRedetectSwitch = (SwitchButton) dialogView.findViewById(R.id.auto_redetect);
                ViewUtilsKt.setThrottledClickListener((TextView) dialogView.findViewById(R.id.sparring_mode_help), new SparringHelpClick(activity));
                SwitchButton sparringModeSwitch = (SwitchButton) dialogView.findViewById(R.id.sparring_mode);
                ViewUtilsKt.setThrottledClickListener((TextView) dialogView.findViewById(R.id.pondering_title), new PonderingHelpClick(activity));
                SwitchButton ponderingSwitch = (SwitchButton) dialogView.findViewById(R.id.pondering);
                LinearLayout rankPanel = (LinearLayout) dialogView.findViewById(R.id.rank_panel);
                LinearLayout customPanel = (LinearLayout) dialogView.findViewById(R.id.custom_panel);
                Spinner modeSpinner = (Spinner) dialogView.findViewById(R.id.mode);
                // The mode spinner's listener is given both the rank panel and the custom panel.
                modeSpinner.setOnItemSelectedListener(new PanelSwitchListener(rankPanel, customPanel));
                EditText minByoyomiEdit = (EditText) dialogView.findViewById(R.id.min_byoyomi_edit);
                EditText maxByoyomiEdit = (EditText) dialogView.findViewById(R.id.max_byoyomi_edit);
                Spinner rankSpinner = (Spinner) dialogView.findViewById(R.id.rank);
                // The rank spinner's listener is given the two byoyomi fields.
                rankSpinner.setOnItemSelectedListener(new HandicapSpinnerListener(minByoyomiEdit, maxByoyomiEdit));
                PlusMinusEditText totalPlayoutEdit = (PlusMinusEditText) dialogView.findViewById(R.id.total_playout_edit);
                PlusMinusEditText firstPlayoutEdit = (PlusMinusEditText) dialogView.findViewById(R.id.first_playout_edit);
                Spinner engineSpinner = (Spinner) dialogView.findViewById(R.id.engine);
                LinearLayout localWeightLayout = (LinearLayout) dialogView.findViewById(R.id.local_weight_layout);
                TextView localWeightPath = (TextView) dialogView.findViewById(R.id.local_weight_path);
                // Tapping the weight path runs a picker listener that gets the path view, so the
                // view can receive the chosen file.
                ViewUtilsKt.setThrottledClickListener(localWeightPath, new FilePickClick(activity, localWeightPath));
                ImageView localWeightDownload = (ImageView) dialogView.findViewById(R.id.local_weight_download);
                ViewUtilsKt.setThrottledClickListener(localWeightDownload, new OpenWeightDownloadClick(activity, localWeightPath));
                // The revert button's listener gets both the engine spinner and the path view.
                ViewUtilsKt.setThrottledClickListener((ImageView) dialogView.findViewById(R.id.local_weight_revert), new SpinnerTextAction(engineSpinner, localWeightPath));
                RelativeLayout localPdaLayout = (RelativeLayout) dialogView.findViewById(R.id.local_pda_layout);
                ViewUtilsKt.setThrottledClickListener(localPdaLayout, new PdaHelpAction(activity));
                EditText localPdaEdit = (EditText) dialogView.findViewById(R.id.local_pda_edit);
                RelativeLayout kataVipAccessKeyLayout = (RelativeLayout) dialogView.findViewById(R.id.katavip_access_key_layout);
                ViewUtilsKt.setThrottledClickListener(kataVipAccessKeyLayout, new KatavipHelpAction(activity));
                EditText kataVipAccessKeyEdit = (EditText) dialogView.findViewById(R.id.katavip_access_key_edit);
                RelativeLayout ikatagoPlatformLayout = (RelativeLayout) dialogView.findViewById(R.id.ikatago_platform_layout);
                Spinner ikatagoPlatformSpinner = (Spinner) dialogView.findViewById(R.id.ikatago_platform);
                RelativeLayout ikatagoUserNameLayout = (RelativeLayout) dialogView.findViewById(R.id.ikatago_user_name_layout);
                EditText ikatagoUserNameEdit = (EditText) dialogView.findViewById(R.id.ikatago_user_name_edit);
                RelativeLayout ikatagoUserPasswordLayout = (RelativeLayout) dialogView.findViewById(R.id.ikatago_user_password_layout);
                EditText ikatagoUserPasswordEdit = (EditText) dialogView.findViewById(R.id.ikatago_user_password_edit);
                RelativeLayout ikatagoWeightLayout = (RelativeLayout) dialogView.findViewById(R.id.ikatago_weight_layout);
                Spinner ikatagoWeightSpinner = (Spinner) dialogView.findViewById(R.id.ikatago_weight);
                RelativeLayout ikatagoEngineLayout = (RelativeLayout) dialogView.findViewById(R.id.ikatago_engine_layout);
                Spinner ikatagoEngineSpinner = (Spinner) dialogView.findViewById(R.id.ikatago_engine);
                RelativeLayout ikatagoConfigLayout = (RelativeLayout) dialogView.findViewById(R.id.ikatago_config_layout);
                Spinner ikatagoConfigSpinner = (Spinner) dialogView.findViewById(R.id.ikatago_config);
                RelativeLayout ikatagoExtraLayout = (RelativeLayout) dialogView.findViewById(R.id.ikatago_extra_layout);
                Spinner ikatagoExtraSpinner = (Spinner) dialogView.findViewById(R.id.ikatago_extra);
                TextView refreshOptions = (TextView) dialogView.findViewById(R.id.ikatago_refresh_options);
                TextView tips = (TextView) dialogView.findViewById(R.id.tips);
                // Board size maps to a button tag: 9 gives "9", 13 gives "13", and any other value
                // gives "19" (15 would check "19").
                boardSizeGroup.checkByTag(boardSize != 9 ? boardSize != 13 ? "19" : "13" : "9");
                // Registered after the initial check. The listener gets the rank and engine
                // spinners.
                boardSizeGroup.setOnCheckedChangeListener(new SpinnerSyncListener(rankSpinner, engineSpinner));
                // The rule listener is given the komi field, and it is registered before the
                // stored rule is selected.
                ruleSpinner.setOnItemSelectedListener(new SpinnerItemListener(komiEdit));
                ruleSpinner.setSelection(CodecUtil.getRuleIndex(rule));
                // Komi is written as the float's string form, for example 7.5 gives "7.5".
                komiEdit.setText(String.valueOf(komi));
                styleSpinner.setSelection(style);
                // The platform listener gets the extra-options row and the tips text.
                ikatagoPlatformSpinner.setOnItemSelectedListener(new SpinnerSelectListener(ikatagoExtraLayout, tips, activity));
                // A missing key reads as -1, which selects position 1. A stored 0 selects position
                // 2, and any other stored value selects position 0.
                int aiColor = PreferenceUtil.prefs.getInt("KEY_AI_COLOR", -1);
                aiColorSpinner.setSelection(aiColor != -1 ? aiColor != 0 ? 0 : 2 : 1);
                // The engine spinner's listener gets every engine-specific row, the refresh and
                // tips views and the platform spinner, so it can reach the whole engine section.
                engineSpinner.setOnItemSelectedListener(new WeightTypeSelectListener(localWeightLayout, localPdaLayout, localWeightPath, localWeightDownload, kataVipAccessKeyLayout, ikatagoPlatformLayout, ikatagoUserNameLayout, ikatagoUserPasswordLayout, ikatagoWeightLayout, ikatagoEngineLayout, ikatagoConfigLayout, ikatagoExtraLayout, refreshOptions, tips, ikatagoPlatformSpinner, activity));
                ViewUtilsKt.setThrottledClickListener((TextView) dialogView.findViewById(R.id.live_title), new LiveHelpClickAction(activity));
                SwitchButton liveSwitch = (SwitchButton) dialogView.findViewById(R.id.live);
                LinearLayout gameMoreLayout = (LinearLayout) dialogView.findViewById(R.id.game_more_settings_layout);
                ImageView gameMoreArrow = (ImageView) dialogView.findViewById(R.id.game_more_arrow);
                // Each expandable section's listener gets its own layout, the activity, the root
                // dialog view and its arrow; the AI section's listener also gets the mode spinner.
                ViewUtilsKt.setThrottledClickListener(gameMoreLayout, new ToggleSizeAction(gameMoreLayout, activity, dialogView, gameMoreArrow));
                // The game and AI sections start selected, while the other section is left
                // unselected.
                gameMoreLayout.setSelected(true);
                LinearLayout aiMoreLayout = (LinearLayout) dialogView.findViewById(R.id.ai_more_settings_layout);
                ImageView aiMoreArrow = (ImageView) dialogView.findViewById(R.id.ai_more_arrow);
                ViewUtilsKt.setThrottledClickListener(aiMoreLayout, new OptionsToggleAction(aiMoreLayout, activity, dialogView, modeSpinner, aiMoreArrow));
                aiMoreLayout.setSelected(true);
                LinearLayout otherMoreLayout = (LinearLayout) dialogView.findViewById(R.id.other_more_settings_layout);
                ImageView otherMoreArrow = (ImageView) dialogView.findViewById(R.id.other_more_arrow);
                ViewUtilsKt.setThrottledClickListener(otherMoreLayout, new AutoRedetectToggle(otherMoreLayout, activity, dialogView, otherMoreArrow));
                // Both switches default to off when nothing is stored.
                sparringModeSwitch.setChecked(PreferenceUtil.getBoolean("KEY_SPARRING_MODE", false));
                ponderingSwitch.setChecked(PreferenceUtil.getBoolean("KEY_ANALYSE_PONDERING_V2", false));
                modeSpinner.setSelection(AppStorage.getAiMode());
                int rankIndex;
                // On any board other than 19, a stored rank of 0, 1 or 2 is shown as 3. For
                // example, a stored 1 on 13x13 selects 3, while a stored 5 still selects 5.
                if (AppStorage.getBoardSize() != 19) {
                    String weightPath = Constants.weightK16To18Path;
                    int storedRank = AppStorage.getRankIndex();
                    // The three lowest ranks are only offered on 19x19 boards
                    if (storedRank == 0 || storedRank == 1 || storedRank == 2) {
                        rankIndex = 3;
                    } else {
                        rankIndex = AppStorage.getRankIndex();
                    }
                } else {
                    rankIndex = AppStorage.getRankIndex();
                }
                rankSpinner.setSelection(rankIndex);
                // Defaults when nothing is stored: 10000 total playouts, 3200 first playouts, and
                // byoyomi from 2 to 10.
                totalPlayoutEdit.setNumber(PreferenceUtil.prefs.getInt("KEY_CUSTOM_TOTAL_PLAYOUT", 10000));
                firstPlayoutEdit.setNumber(PreferenceUtil.prefs.getInt("KEY_CUSTOM_FIRST_PLAYOUT", 3200));
                minByoyomiEdit.setText(String.valueOf(PreferenceUtil.prefs.getInt("KEY_CUSTOM_MIN_BYOYOMI_2", 2)));
                maxByoyomiEdit.setText(String.valueOf(PreferenceUtil.prefs.getInt("KEY_CUSTOM_MAX_BYOYOMI_2", 10)));
                // Engine spinner position: a RemoteKataVIPConfig gives 2, a RemoteIKataGoConfig
                // gives 3, and a LocalKataGoConfig without mAccelerate gives 1. Anything else,
                // including an accelerated local config, gives 0.
                engineSpinner.setSelection(engineConfig instanceof RemoteKataVIPConfig ? 2 : engineConfig instanceof RemoteIKataGoConfig ? 3 : (engineConfig instanceof LocalKataGoConfig && !((LocalKataGoConfig) engineConfig).mAccelerate) ? 1 : 0);
                String string = PreferenceUtil.getString("KEY_LOCAL_ACCELERATE_WEIGHT_PATH_2");
                // An empty stored weight path falls back to the default path.
                if (string.length() == 0) {
                    string = KataGoConfigUtil.getDefaultWeightPath();
                }
                localWeightPath.setText(string);
                localPdaEdit.setText(String.valueOf(AppStorage.getPda()));
                // Stored text is only written when it is non-empty, so an empty preference leaves
                // the field as the layout set it.
                if (PreferenceUtil.getString("KEY_KATAVIP_ACCESS_KEY").length() > 0) {
                    kataVipAccessKeyEdit.setText(PreferenceUtil.getString("KEY_KATAVIP_ACCESS_KEY"));
                }
                if (PreferenceUtil.getString("KEY_IKATAGO_PLATFORM").length() > 0) {
                    // A stored platform of "colab" selects 1. Any other non-empty platform selects
                    // 0 when the stored user name starts with "zz-" (case-sensitive), and 2
                    // otherwise. No stored platform selects 2.
                    ikatagoPlatformSpinner.setSelection(Intrinsics.areEqual(PreferenceUtil.getString("KEY_IKATAGO_PLATFORM"), "colab") ? 1 : StringsKt.startsWith(PreferenceUtil.getString("KEY_IKATAGO_USER_NAME"), "zz-", false) ? 0 : 2);
                } else {
                    ikatagoPlatformSpinner.setSelection(2);
                }
                if (PreferenceUtil.getString("KEY_IKATAGO_USER_NAME").length() > 0) {
                    ikatagoUserNameEdit.setText(PreferenceUtil.getString("KEY_IKATAGO_USER_NAME"));
                }
                if (PreferenceUtil.getString("KEY_IKATAGO_USER_PASSWORD").length() > 0) {
                    ikatagoUserPasswordEdit.setText(PreferenceUtil.getString("KEY_IKATAGO_USER_PASSWORD"));
                }
                // The weight, engine and config lists each hold at most one item, the stored name
                // wrapped in a KataWeight. The same list objects are later shared with the
                // adapters and the refresh listener.
                ArrayList weights = new ArrayList();
                if (PreferenceUtil.getString("KEY_IKATAGO_WEIGHT").length() > 0) {
                    KataWeight kataWeight = new KataWeight();
                    kataWeight.setName(PreferenceUtil.getString("KEY_IKATAGO_WEIGHT"));
                    weights.add(kataWeight);
                }
                ArrayList engineNames = new ArrayList();
                if (PreferenceUtil.getString("KEY_IKATAGO_ENGINE").length() > 0) {
                    KataWeight kataName = new KataWeight();
                    kataName.setName(PreferenceUtil.getString("KEY_IKATAGO_ENGINE"));
                    engineNames.add(kataName);
                }
                ArrayList configs = new ArrayList();
                if (PreferenceUtil.getString("KEY_IKATAGO_CONFIG").length() > 0) {
                    KataWeight kataConfig = new KataWeight();
                    kataConfig.setName(PreferenceUtil.getString("KEY_IKATAGO_CONFIG"));
                    configs.add(kataConfig);
                }
                // Maps the stored extra option to a spinner position: 3x gives 1, 6x gives 2, 12x
                // gives 3, 24x gives 4, vip-share gives 5, and any other non-empty value gives 0.
                // With nothing stored, the spinner keeps its default.
                if (PreferenceUtil.getString("KEY_IKATAGO_EXTRA").length() > 0) {
                    String extra = PreferenceUtil.getString("KEY_IKATAGO_EXTRA");
                    int extraIndex;
                    switch (extra) {
                        case "--gpu-type 3x":
                            extraIndex = 1;
                            break;
                        case "--gpu-type 6x":
                            extraIndex = 2;
                            break;
                        case "--gpu-type vip-share":
                            extraIndex = 5;
                            break;
                        case "--gpu-type 12x":
                            extraIndex = 3;
                            break;
                        case "--gpu-type 24x":
                            extraIndex = 4;
                            break;
                        default:
                            extraIndex = 0;
                            break;
                    }
                    ikatagoExtraSpinner.setSelection(extraIndex);
                }
                // Each adapter wraps its list without copying it, so the refresh listener can
                // change a list and notify the matching adapter. ArrayAdapter shows each item
                // through its toString.
                ArrayAdapter weightAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, weights);
                weightAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ikatagoWeightSpinner.setAdapter(weightAdapter);
                ArrayAdapter engineAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, engineNames);
                engineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ikatagoEngineSpinner.setAdapter(engineAdapter);
                ArrayAdapter configAdapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, configs);
                configAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                ikatagoConfigSpinner.setAdapter(configAdapter);
                blackNameEdit.setText(blackName);
                whiteNameEdit.setText(whiteName);
                // The play method and the two switches come from preferences: auto-redetect
                // defaults to off and live defaults to on.
                playMethodSpinner.setSelection(AppStorage.getPlayMethod());
                autoRedetectSwitch.setChecked(PreferenceUtil.getBoolean("KEY_AUTO_REDETECT_V2", false));
                liveSwitch.setChecked(PreferenceUtil.getBoolean("KEY_ENABLE_LIVE", true));
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.dialog_settings_title);
                builder.setView(dialogView);
                // The positive button is given no listener here. It is replaced after show(),
                // because getButton only returns the button once the dialog is shown.
                builder.setPositiveButton(R.string.dialog_ok, null);
                // The neutral button has no listener, so the dialog's default handling of that
                // button applies.
                builder.setNeutralButton(R.string.dialog_cancel, null);
                AlertDialog dialog = builder.show();
                // Attached after show() because the refresh listener needs the dialog instance,
                // along with the lists, adapters and the platform and extra spinners.
                ViewUtilsKt.setThrottledClickListener(refreshOptions, new RefreshOptionsClick(ikatagoUserNameEdit, activity, ikatagoUserPasswordEdit, dialog, weights, engineNames, configs, weightAdapter, engineAdapter, configAdapter, ikatagoPlatformSpinner, ikatagoExtraSpinner));
                // Button -1 is the positive button. Replacing its click listener stops the dialog
                // from closing by itself, so the save listener gets every input view, the settings
                // snapshot and the dialog, and decides when the dialog closes.
                dialog.getButton(-1).setOnClickListener(new SaveConfigClickListener(boardSizeGroup, ruleSpinner, komiEdit, styleSpinner, blackNameEdit, whiteNameEdit, modeSpinner, rankSpinner, activity, engineSpinner, kataVipAccessKeyEdit, totalPlayoutEdit, firstPlayoutEdit, ikatagoUserNameEdit, ikatagoUserPasswordEdit, ikatagoWeightSpinner, ikatagoEngineSpinner, ikatagoConfigSpinner, ikatagoPlatformSpinner, ikatagoExtraSpinner, localWeightPath, localPdaEdit, aiColorSpinner, minByoyomiEdit, maxByoyomiEdit, sparringModeSwitch, playMethodSpinner, ponderingSwitch, autoRedetectSwitch, liveSwitch, saveEngineSettings, dialog));
            }
        }
        // Every path returns Unit, including those where no dialog was shown.
        return Unit.INSTANCE;
    }
}
