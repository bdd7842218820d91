/*
 * Checks AppConfigHelper values when there is no remote data, then how ABConfigFindListener
 * handles a Bmob query for ABConfig records. With no records, the engine start callback runs. With
 * a NEED_UPDATE record, the configs are enabled and cached to a file, the engine stays stopped and
 * an update dialog is shown. setUp and tearDown reset the static enabled flag and configs list so
 * state does not pass between tests.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.core.DeviceInfo;
import app.recorder.ui.ABConfigFindListener;
import app.recorder.ui.AppSdkInitializer;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.garlavik.aq.go.recorder.manager.ABConfig;
import cn.garlavik.go.recorder.R;
import kotlin.Unit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Remote config from the app's defaults, the A/B configs, the forced update and the update check. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private TestScreen screen;
    /**
     * Counts calls of the engine start callback shared by both actions.
     */
    private final int[] engineStarts = new int[1];

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // The app's SDKs are initialized before any query runs.
        AppSdkInitializer.initSdks(screen.getApplication());
        AppConfigHelper.enabled = false;
        AppConfigHelper.configs.clear();
    }

    @After
    public void tearDown() {
        AppConfigHelper.enabled = false;
        AppConfigHelper.configs.clear();
    }

    /**
     * Queries all ABConfig records and hands the result to the listener with the update-check and
     * key-config actions, both of which share the start callback. Draining the looper lets the
     * callback run.
     */
    private void findConfigs() {
        kotlin.jvm.functions.Function0<Unit> start = () -> {
            engineStarts[0]++;
            return Unit.INSTANCE;
        };
        new BmobQuery<ABConfig>().findObjects(new ABConfigFindListener(new UpdateCheckAction(screen, start),
                new KeyConfigSaveAction(screen, start)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void valuesComeFromTheAppDefaults() {
        // The default interval is 3,600,000 ms, which is one hour.
        assertEquals(3600000L, AppConfigHelper.getVerifyIntervalMs());
        assertNull(AppConfigHelper.findConfigValue("NEED_UPDATE"));
        // isHighEndDevice matches DeviceInfo's GPU check here.
        assertEquals(DeviceInfo.isQualcommAdreno(), AppConfigHelper.isHighEndDevice());
        // no A/B config stored: the engine starts
        findConfigs();
        assertEquals(1, engineStarts[0]);
        assertFalse(AppConfigHelper.enabled);
    }

    @Test
    public void forcedUpdateBlocksTheEngineAndLeavingItClosesTheScreen() {
        // A NEED_UPDATE record set to "true" is saved before the query.
        ABConfig config = new ABConfig();
        config.setKey("NEED_UPDATE");
        config.setValue("true");
        config.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
        ShadowLooper.idleMainLooper();
        findConfigs();
        assertTrue(AppConfigHelper.enabled);
        assertEquals("true", AppConfigHelper.findConfigValue("NEED_UPDATE"));
        // The fetched configs are written to KEY_CONFIGS in the external cache directory.
        assertTrue(new File(screen.getExternalCacheDir(), "KEY_CONFIGS").length() > 0);
        // The engine does not start while an update is required.
        assertEquals(0, engineStarts[0]);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_need_update_message), Loopers.dialogMessage());

        // the update button keeps the dialog: the check finds no newer version
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(update.isShowing());
        assertEquals(screen.getString(R.string.toast_no_updated_version), ShadowToast.getTextOfLatestToast());

        // Cancelling the update dialog finishes the screen.
        update.cancel();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
    }
}
