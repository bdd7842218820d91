/*
 * Runs DeviceVerifier.verifyDevice against Device records kept through the Bmob SDK and checks
 * what it leaves behind. An unknown device gets a new record with danger bits, and stored states
 * set preference flags and schedule a report. A GTP reply reader stops recognising replies once
 * the device is flagged. Each save, query and verification is followed by idleMainLooper so its
 * callbacks have run before the checks. tearDown clears the static reportScheduled flag so it
 * cannot carry into the next test.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.DeviceInfo;
import app.core.PreferenceUtil;
import app.gtp.GtpProgram;
import app.gtp.IntHolder;
import app.gtp.OutputReader;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.garlavik.aq.go.recorder.manager.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

/** Device verification: the Device record, the flags it stores, and the engine it degrades. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckTest {
    @Before
    public void setUp() {
        Bmob.initialize(RuntimeEnvironment.getApplication(), "test");
    }

    @After
    public void tearDown() {
        DeviceVerifier.reportScheduled = false;
    }

    /**
     * Builds the "platform | DRM id | Android id" signature that a saved Device for this machine
     * is expected to carry.
     */
    private static String signature() {
        return DeviceInfo.getPlatform() + " | " + DeviceInfo.drmId.getValue() + " | " + DeviceInfo.getAndroidId();
    }

    /**
     * Queries all Device records and returns the list the listener stored. The list is read only
     * after the main looper is drained, and found[0] stays null if the callback has not run.
     */
    private static List<Device> devices() {
        Object[] found = new Object[1];
        new BmobQuery<Device>().findObjects(new FindListener<Device>() {
            @Override
            public void done(List<Device> list, BmobException e) {
                found[0] = list;
            }
        });
        ShadowLooper.idleMainLooper();
        @SuppressWarnings("unchecked")
        List<Device> list = (List<Device>) found[0];
        return list;
    }

    /**
     * Saves a Device with this machine's signature, an empty activation code and the given state,
     * then drains the looper so the save completes.
     */
    private static void storeDevice(int state) {
        Device stored = new Device();
        stored.setActivationCode("");
        stored.setSignature(signature());
        stored.setState(state);
        stored.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
        ShadowLooper.idleMainLooper();
    }

    /** Whether a GTP reply line is still read as one. */
    private static boolean replyRecognised() throws Exception {
        // Feeds OutputReader the reply "= 19" followed by a blank line, and reports whether that
        // text ends up in program.response. The two overridden methods return null.
        GtpProgram program = new GtpProgram() {
            @Override
            public IntHolder execute(String... commands) {
                return null;
            }

            @Override
            public String send(String cmd) {
                return null;
            }
        };
        program.reader = new BufferedReader(new StringReader("= 19\n\n"));
        // The watcher thread only sleeps. It is started before the reader runs and interrupted
        // once the reader returns.
        program.watcherThread = new Thread(() -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException ignored) {
            }
        });
        program.watcherThread.start();
        new OutputReader(program).run();
        program.watcherThread.interrupt();
        return "= 19".equals(program.response);
    }

    @Test
    public void unknownDeviceIsSavedWithItsFlags() {
        // With no stored Device, verification saves exactly one record for this device.
        DeviceVerifier.verifyDevice();
        ShadowLooper.idleMainLooper();
        List<Device> saved = devices();
        assertEquals(1, saved.size());
        Device device = saved.get(0);
        assertEquals("manuals", device.getApp());
        assertEquals(signature(), device.getSignature());
        // no licence: both licence bits are set
        assertEquals(Device.D_E | Device.D_L, device.getDangerous());
        // An unknown device schedules no report.
        assertFalse(DeviceVerifier.reportScheduled);
    }

    @Test
    public void deviceInStateOneIsFlaggedReportedAndTheEngineDegrades() throws Exception {
        // Checked first, so the later false result is known to come from the verification.
        assertTrue(replyRecognised());
        storeDevice(Device.STATE_B);
        DeviceVerifier.verifyDevice();
        ShadowLooper.idleMainLooper();
        // A stored STATE_B device sets KEY_BD_ and schedules a report.
        assertTrue(PreferenceUtil.getBoolean("KEY_BD_", false));
        assertTrue(DeviceVerifier.reportScheduled);
        // After the flag, the same reply line is no longer read as a reply.
        assertFalse(replyRecognised());
    }

    @Test
    public void deviceInStateSevenIsFlaggedAndOtherStatesAreCleared() {
        storeDevice(Device.STATE_C);
        DeviceVerifier.verifyDevice();
        ShadowLooper.idleMainLooper();
        assertTrue(PreferenceUtil.getBoolean("KEY_CD_", false));
        assertTrue(DeviceVerifier.reportScheduled);

        // Moving the stored record to STATE_E and verifying again clears KEY_CD_ and leaves the
        // same danger bits as for an unlicensed device.
        Device stored = devices().get(0);
        stored.setState(Device.STATE_E);
        // With a null listener, the result of the update is not checked.
        stored.update(null);
        ShadowLooper.idleMainLooper();
        DeviceVerifier.verifyDevice();
        ShadowLooper.idleMainLooper();
        assertFalse(PreferenceUtil.getBoolean("KEY_CD_", false));
        assertEquals(Device.D_E | Device.D_L, devices().get(0).getDangerous());
    }
}
