/*
 * Runs AuthHelper.verify, RefreshTask and LogoutTask against a licence given through
 * ShadowNativeApi.storedLicence and a LICENSE file in the app's files directory, with HTTP
 * answered by LocalProxy. The calls array counts the activated, failed and validated callbacks,
 * which is how each test sees the outcome. The verify helper waits until any dialog is on top. The
 * coroutine tasks are run to completion on the test thread with runBlocking, and storedLicence is
 * cleared before and after each test because it is static.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import app.core.PreferenceUtil;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.garlavik.aq.go.recorder.manager.RecorderProKey;
import cn.garlavik.go.recorder.R;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** The stored licence: none, malformed or expired is refused; refresh and log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeApi.class)
public class LicenceCheckTest {
    /**
     * A well-formed licence that isValid refuses even though hasValidCdkey accepts it.
     */
    private static final String EXPIRED = "android|id|ABCDEFGHIJKLMNOP|2000-01-01";
    private TestScreen screen;
    private AuthHelper helper;
    private final int[] calls = new int[3]; // activated, failed, validated

    @Before
    public void setUp() {
        ShadowNativeApi.storedLicence = null;
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // The first callback counts activations and the second counts failures. The validated
        // callback is passed with each verify call.
        helper = new AuthHelper(screen, () -> count(0), () -> count(1));
    }

    @After
    public void tearDown() {
        ShadowNativeApi.storedLicence = null;
    }

    /**
     * Increments one counter and returns Unit, so it can serve as the body of a Kotlin Function0.
     */
    private Unit count(int i) {
        calls[i]++;
        return Unit.INSTANCE;
    }

    /**
     * Writes a non-empty LICENSE file so the tests can see whether a check deletes it.
     */
    private File licenceFile() throws Exception {
        File file = new File(screen.getFilesDir(), "LICENSE");
        Files.write(file.toPath(), "stored".getBytes());
        return file;
    }

    private void verify() throws InterruptedException {
        // Validations are counted in calls[2]. The wait ends at the first dialog, whichever one it
        // is.
        helper.verify(() -> count(2));
        Loopers.runUntil(() -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void noLicenceShowsTheWelcomeDialog() throws Exception {
        verify();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        // With no licence, the welcome dialog offers both entering a code and logging in.
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.input_to_activate).getVisibility());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.login_to_activate).getVisibility());
        // buying needs WeChat, which is not installed
        assertEquals(View.GONE, welcome.findViewById(R.id.pay_to_activate).getVisibility());
        assertEquals(0, calls[2]);
        assertFalse(LicenseUtil.isValid());
    }

    @Test
    public void malformedLicenceIsRefused() throws Exception {
        licenceFile();
        ShadowNativeApi.storedLicence = "not a licence";
        // Text that is not a licence fails both the validity check and the code check.
        assertFalse(LicenseUtil.isValid());
        assertFalse(LicenseUtil.hasValidCdkey());
        verify();
        // The malformed licence leads to the welcome dialog.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.input_to_activate) != null);
        assertEquals(0, calls[2]);
    }

    @Test
    public void expiredLicenceIsRefusedAndTheFailedCheckDeletesIt() throws Exception {
        File file = licenceFile();
        ShadowNativeApi.storedLicence = EXPIRED;
        // The code part is well formed but the licence as a whole is not valid, so verify asks the
        // server to validate it.
        assertTrue(LicenseUtil.hasValidCdkey());
        assertFalse(LicenseUtil.isValid());
        // Every request gets 502, so the validate call fails on the server side.
        try (LocalProxy proxy = new LocalProxy(line -> LocalProxy.response(502, "no upstream"))) {
            verify();
            assertEquals("POST http://activation.example/active_code_manage/public/api/validate HTTP/1.1",
                    proxy.requests.get(0));
        }
        assertEquals(screen.getString(R.string.dialog_verification_failed_server_error_message), Loopers.dialogMessage());
        // The failed check deletes the file and counts one failure and no validation.
        assertFalse(file.exists());
        assertEquals(1, calls[1]);
        assertEquals(0, calls[2]);
    }

    @Test
    public void refreshWithAnUnreachableServerChangesNothing() throws Exception {
        File file = licenceFile();
        ShadowNativeApi.storedLicence = EXPIRED;
        try (LocalProxy proxy = new LocalProxy(line -> LocalProxy.response(502, ""))) {
            // RefreshTask.run is a suspending function. runBlocking hands it the continuation c
            // and returns when it finishes.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> new RefreshTask(helper, () -> count(2)).run(c));
            // Exactly one request is made, even though it fails.
            assertEquals(1, proxy.requests.size());
        }
        // With the server unreachable, the file stays and neither an activation nor a validation
        // is counted.
        assertTrue(file.exists());
        assertEquals(0, calls[0] + calls[2]);
    }

    @Test
    public void logOutClearsTheStoredLicenceOnlyWhenTheServerAgrees() throws Exception {
        // Bmob is initialized so the key record can be saved and queried below.
        Bmob.initialize(screen, "test");
        // A key record bound to this device's fingerprint; the test checks whether logout clears
        // it.
        RecorderProKey key = new RecorderProKey();
        key.setCdkey("ABCDEFGHIJKLMNOP");
        key.setDeviceFingerprint("android|id");
        key.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
        File file = licenceFile();
        // An invite code is stored so that its clearing can be checked.
        PreferenceUtil.putString("KEY_INVITE_CODE", "INV");
        // First attempt: the server answers 502 and the licence file survives.
        try (LocalProxy proxy = new LocalProxy(line -> LocalProxy.response(502, ""))) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> new LogoutTask("ABCDEFGHIJKLMNOP", helper).run(c));
        }
        assertTrue(file.exists());
        // Second attempt: the result code 200 lets the logout go through.
        try (LocalProxy proxy = new LocalProxy(line -> LocalProxy.response(200, "{\"code\":\"200\",\"data\":\"\"}"))) {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, c) -> new LogoutTask("ABCDEFGHIJKLMNOP", helper).run(c));
        }
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        // A successful logout deletes the file, empties the invite code and calls the failure
        // callback once.
        assertFalse(file.exists());
        assertEquals("", PreferenceUtil.getString("KEY_INVITE_CODE"));
        assertEquals(1, calls[1]);
        RecorderProKey[] found = new RecorderProKey[1];
        BmobQuery<RecorderProKey> query = new BmobQuery<>();
        query.addWhereEqualTo("cdkey", "ABCDEFGHIJKLMNOP");
        query.findObjects(new FindListener<RecorderProKey>() {
            @Override
            public void done(List<RecorderProKey> list, BmobException e) {
                // Reads the first record matching the cdkey.
                found[0] = list.get(0);
            }
        });
        ShadowLooper.idleMainLooper();
        // The logout also empties the key record's device fingerprint.
        assertEquals("", found[0].getDeviceFingerprint());
    }
}
