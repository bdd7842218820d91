package app.storage;

import androidx.fragment.app.FragmentActivity;

import java.io.File;

import app.core.PreferenceUtil;
import app.ui.AppUpdateListener;
import cn.bmob.v3.update.BmobUpdateAgent;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

/**
 * Reads the user's settings from the PreferenceUtil store, with their defaults when a key was
 * never written. Each setting is read in one place; the other names are the ones callers use for
 * the same setting. Also: whole-file text, and the in-app update check.
 */
public final class AppStorage {
    private AppStorage() {
    }

    /** Board size, 9, 13 or 19 (KEY_BOARD_SIZE). */
    public static int getBoardSize() {
        return PreferenceUtil.prefs.getInt("KEY_BOARD_SIZE", 19);
    }

    public static int boardSize() {
        return getBoardSize();
    }

    public static int getLevel() {
        return getBoardSize();
    }

    public static int defaultSize() {
        return getBoardSize();
    }

    /** Play mode, an index of R.array.mode; 0 is the fixed-rank preset (KEY_PLAY_MODE). */
    public static int getAiMode() {
        return PreferenceUtil.prefs.getInt("KEY_PLAY_MODE", 0);
    }

    public static int getDifficultyMode() {
        return getAiMode();
    }

    public static int mode() {
        return getAiMode();
    }

    public static int getSearchMode() {
        return getAiMode();
    }

    /** The fixed rank of the preset, an index of the rank list (KEY_FIXED_RANK). */
    public static int getRankIndex() {
        return PreferenceUtil.prefs.getInt("KEY_FIXED_RANK", 0);
    }

    public static int getFixedRank() {
        return getRankIndex();
    }

    public static int level() {
        return getRankIndex();
    }

    public static int getTimeLimit() {
        return getRankIndex();
    }

    /** The local engine's PDA, -3 to 3 as the settings store it (KEY_LOCAL_PDA). */
    public static float getPda() {
        return PreferenceUtil.prefs.getFloat("KEY_LOCAL_PDA", 0f);
    }

    public static float pda() {
        return getPda();
    }

    /** How moves are put on another Go app, an index of R.array.play_method (KEY_PLAY_METHOD). */
    public static int getPlayMethod() {
        return PreferenceUtil.prefs.getInt("KEY_PLAY_METHOD", 0);
    }

    public static int getTapMode() {
        return getPlayMethod();
    }

    public static int getPlayMode() {
        return getPlayMethod();
    }

    /** The user's colour, 1 black or -1 white (KEY_YOU_PLAY_COLOR). */
    public static int getCurrentColor() {
        return PreferenceUtil.prefs.getInt("KEY_YOU_PLAY_COLOR", 1);
    }

    public static int getYouPlayColor() {
        return getCurrentColor();
    }

    public static int getPlayColor() {
        return getCurrentColor();
    }

    /** The put-stone sound is off (KEY_PUT_STONE_MUTE_V2). */
    public static boolean isStoneSoundMuted() {
        return PreferenceUtil.getBoolean("KEY_PUT_STONE_MUTE_V2", false);
    }

    public static boolean isRecognitionReminderMuted() {
        return isStoneSoundMuted();
    }

    /** The put-stone sound is on, which the recorders pass on as their sound switch. */
    public static boolean isHeatMapEnabled() {
        return !isStoneSoundMuted();
    }

    public static boolean isHeatMapVisible() {
        return isHeatMapEnabled();
    }

    /** Speak when the board is covered or changed for too long (KEY_BLOCK_TIMEOUT_WARNING_V2). */
    public static boolean isBlockTimeoutEnabled() {
        return PreferenceUtil.getBoolean("KEY_BLOCK_TIMEOUT_WARNING_V2", true);
    }

    public static boolean isLockTimeoutReminderEnabled() {
        return isBlockTimeoutEnabled();
    }

    public static boolean isVoiceEnabled() {
        return isBlockTimeoutEnabled();
    }

    public static boolean isDetectionEnabled() {
        return isBlockTimeoutEnabled();
    }

    /** Keeps the id of the signed-in WeChat user (KEY_USER_ID). */
    public static void saveUserId(String id) {
        PreferenceUtil.putString("KEY_USER_ID", id);
    }

    public static void saveWechatId(String id) {
        saveUserId(id);
    }

    public static void setOpenId(String id) {
        saveUserId(id);
    }

    /** The whole file as UTF-8 text. */
    public static String readText(File file) {
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    /** Replaces the file's content with the text, as UTF-8. */
    public static void writeText(File file, String text) {
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    /** Asks the update agent for a newer version; AppUpdateListener tells the answer. */
    public static void handleActivityClick(FragmentActivity activity) {
        AppUpdateListener listener = new AppUpdateListener(activity);
        BmobUpdateAgent.setUpdateListener(listener);
        BmobUpdateAgent.setDialogListener(listener);
        BmobUpdateAgent.forceUpdate(activity);
    }
}
