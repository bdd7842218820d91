/*
 * Prepares and starts the analysis engine for MainActivity. run first makes sure SoManager reaches
 * preload state 3, loading it on the IO dispatcher if needed. Then, still on IO, it restores
 * bundled weight files and builds an engine config from the stored mode, board size, level and
 * custom-engine preferences. Remote configs may first go through a confirmation dialog whose
 * listeners receive the config; any other config goes straight to applyEngineConfig, which starts
 * the engine and keeps the activity's engine state display in sync.
 */
package app.recorder.ui

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.core.FileUtils
import app.core.PreferenceUtil
import app.ui.KataGoConfigUtil
import app.ui.Constants
import app.ui.SoManager
import app.util.AppUtils
import app.storage.AppStorage
import cn.garlavik.go.recorder.MainActivity
import cn.garlavik.go.recorder.R
import cn.garlavik.lib.go.engine.IEngineConfig
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig
import cn.garlavik.lib.go.engine.kata.RemoteIKataGoConfig
import cn.garlavik.lib.go.engine.kata.RemoteKataVIPConfig
import kotlinx.coroutines.Dispatchers
import java.io.BufferedInputStream
import java.io.File

class EngineConfigSetup(private val activity: MainActivity) {
    suspend fun run() {
        // Preload runs only when the state is not yet 3, and the state is checked again afterwards
        // because preloading may not reach it.
        if (SoManager.preloadState.value != 3) {
            AppUtils.runWithContext(Dispatchers.IO) {
                SoManager.preload(activity)
            }
        }
        if (SoManager.preloadState.value != 3) {
            // Without state 3, no files are copied and no engine is started.
            return
        }
        val config = AppUtils.runWithContext(Dispatchers.IO) {
            val context: Context = activity
            // Copy bundled files again when they are missing or their size does not match
            for ((path, resId) in Constants.weightResIds) {
                val file = File(path)
                // A path missing from weightSizes is compared against 0, so any non-empty file at
                // that path counts as mismatched.
                val size = Constants.weightSizes[path] ?: 0L
                if (!file.exists() || !file.isFile || file.length() != size) {
                    FileUtils.copyStream(
                        File(file.absolutePath),
                        BufferedInputStream(context.resources.openRawResource(resId))
                    )
                }
            }
            // Mode 0 builds a config from the stored level; any other mode picks an engine from
            // KEY_CUSTOM_ENGINE.
            if (AppStorage.mode() == 0) {
                // Off the 19x19 board, levels 0 to 2 are raised to 3
                val level = if (AppStorage.boardSize() != 19) {
                    Constants.weightK16To18Path
                    val lvl = AppStorage.level()
                    // For example, on a 13x13 board a stored level 1 becomes 3, while a stored
                    // level 5 stays 5.
                    if (lvl != 0 && lvl != 1 && lvl != 2) AppStorage.level() else 3
                } else {
                    AppStorage.level()
                }
                Constants.createConfig(level)
            } else {
                // The default -1, like any value other than 1, 2 or 3, falls through to
                // KataGoConfigUtil.createKataGoConfig.
                val customEngine = PreferenceUtil.preferences.getInt("KEY_CUSTOM_ENGINE", -1)
                if (customEngine == 1) {
                    LocalKataGoConfig().apply {
                        mWeight =
                            PreferenceUtil.getString("KEY_LOCAL_ORIGINAL_WEIGHT_PATH_2")
                                .ifEmpty { Constants.weightD7To9Path }
                        mPDA = AppStorage.pda()
                    }
                } else if (customEngine == 2) {
                    RemoteKataVIPConfig().apply {
                        mAccessKey = PreferenceUtil.getString("KEY_KATAVIP_ACCESS_KEY")
                    }
                } else if (customEngine == 3) {
                    RemoteIKataGoConfig().apply {
                        mPlatform = PreferenceUtil.getString("KEY_IKATAGO_PLATFORM")
                        mUserName = PreferenceUtil.getString("KEY_IKATAGO_USER_NAME")
                        mPassword =
                            PreferenceUtil.getString("KEY_IKATAGO_USER_PASSWORD")
                        mWeight = PreferenceUtil.getString("KEY_IKATAGO_WEIGHT")
                        mEngine = PreferenceUtil.getString("KEY_IKATAGO_ENGINE")
                        mConfig = PreferenceUtil.getString("KEY_IKATAGO_CONFIG")
                        mExtra = PreferenceUtil.getString("KEY_IKATAGO_EXTRA")
                    }
                } else {
                    KataGoConfigUtil.createKataGoConfig()
                }
            }
        }
        // KEY_PRELOAD_REMOTE_PROMPT defaults to true, so the prompt appears for remote configs
        // until that preference is stored as false.
        if (PreferenceUtil.getBoolean("KEY_PRELOAD_REMOTE_PROMPT", true)
            && (config is RemoteKataVIPConfig || config is RemoteIKataGoConfig)
        ) {
            // In this branch the engine is not started here; instead the dialog's listeners
            // receive the config and the activity.
            AlertDialog.Builder(activity)
                .setMessage(R.string.dialog_preload_remote_message)
                .setPositiveButton(R.string.dialog_ok, ConfirmClickListener2(config, 0, activity))
                .setNegativeButton(
                    R.string.dialog_ok_no_longer_prompt,
                    ConfirmDialogListener(activity, config as IEngineConfig)
                )
                .setOnCancelListener { FinishDialogListener(activity, 1).onClick(it, 0) }
                .setCancelable(false)
                .show()
        } else {
            applyEngineConfig(activity, config as IEngineConfig)
        }
    }

    companion object {
        /**
         * Each of the three startEngine callbacks refreshes the engine state, and only the first
         * one also calls onEngineReady.
         */
        @JvmStatic
        fun applyEngineConfig(activity: MainActivity, config: IEngineConfig) {
            activity.getEngine().startEngine(config, {
                activity.updateEngineState()
                activity.onEngineReady()
            }, {
                activity.updateEngineState()
            }, {
                activity.updateEngineState()
            })
            // Refreshes the state once more after startEngine returns, whichever callback runs.
            activity.updateEngineState()
        }
    }
}
