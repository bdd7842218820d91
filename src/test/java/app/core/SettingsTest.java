/*
 * Writes keys through PreferenceUtil and reads them back through both PreferenceUtil and the
 * AppStorage getters, which use the same store. The store is emptied before each test, so the
 * second test sees only defaults.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.storage.AppStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings store: each typed value written and read back, and the defaults of unset keys. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Before
    public void clearStore() {
        // the store outlives each test's application, so each test starts it empty
        PreferenceUtil.preferences.edit().clear().commit();
    }

    @Test
    public void storedValuesAreReadBack() {
        PreferenceUtil.putBoolean("KEY_AGREE_PRIVACY", true);
        PreferenceUtil.putString("KEY_USER_ID", "wx-1");
        // putInt takes the value before the key.
        PreferenceUtil.putInt(13, "KEY_BOARD_SIZE");
        PreferenceUtil.putInt(-1, "KEY_YOU_PLAY_COLOR");
        // This float is written with the editor directly.
        PreferenceUtil.preferences.edit().putFloat("KEY_LOCAL_PDA", -1.5f).apply();
        PreferenceUtil.putBoolean("KEY_PUT_STONE_MUTE_V2", true);

        assertTrue(PreferenceUtil.getBoolean("KEY_AGREE_PRIVACY", false));
        assertEquals("wx-1", PreferenceUtil.getString("KEY_USER_ID"));
        assertEquals(13, AppStorage.getBoardSize());
        // Both board size getters read the value stored under KEY_BOARD_SIZE.
        assertEquals(13, AppStorage.defaultSize());
        assertEquals(-1, AppStorage.getCurrentColor());
        assertEquals(-1.5f, AppStorage.pda(), 0f);
        assertTrue(AppStorage.isStoneSoundMuted());
        // This key is never written in this test, so it gives its default.
        assertFalse(AppStorage.isHeatMapEnabled());

        // saveWechatId writes the same key that getString reads.
        AppStorage.saveWechatId("wx-2");
        assertEquals("wx-2", PreferenceUtil.getString("KEY_USER_ID"));
    }

    @Test
    public void missingKeysGiveTheDefaults() {
        // A missing string key reads as "", not null.
        assertEquals("", PreferenceUtil.getString("KEY_NEVER_WRITTEN"));
        assertFalse(PreferenceUtil.getBoolean("KEY_AGREE_PRIVACY", false));
        // Not every default is zero or false: board size 19, your color 1, and block timeout on.
        assertEquals(19, AppStorage.getBoardSize());
        assertEquals(0, AppStorage.getAiMode());
        assertEquals(0, AppStorage.getRankIndex());
        assertEquals(0f, AppStorage.getPda(), 0f);
        assertEquals(0, AppStorage.getPlayMethod());
        assertEquals(1, AppStorage.getYouPlayColor());
        assertFalse(AppStorage.isStoneSoundMuted());
        assertTrue(AppStorage.isBlockTimeoutEnabled());
    }
}
