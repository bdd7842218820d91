/*
 * Drives activation-code entry through AuthHelper, with every HTTP request answered by LocalProxy
 * and the licence text supplied by ShadowNativeApi. Each test builds a TestScreen and an
 * AuthHelper whose first callback counts activations in activated. The requests run in the app's
 * coroutines, so each test waits with Loopers.runUntil and then reads the message of the dialog on
 * top.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import cn.garlavik.go.recorder.R;
import kotlin.Unit;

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

/**
 * Entering an activation code: the online check, the request (which ends in the code's own
 * failure path) and the dialog for each answer the server could give.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeApi.class)
public class ActivationTest {
    private TestScreen screen;
    private AuthHelper helper;
    /**
     * Counts calls of the activation callback. It is an array so that the lambda built in setUp
     * can change it.
     */
    private final int[] activated = new int[1];

    @Before
    public void setUp() {
        // storedLicence is static on the shadow, so it would carry over between tests without this
        // reset.
        ShadowNativeApi.storedLicence = null;
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // The second callback does nothing; only activations are counted here.
        helper = new AuthHelper(screen, () -> {
            activated[0]++;
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE);
    }

    /**
     * Wraps a result code in the JSON body the code under test reads, with empty data, inside an
     * HTTP 200 response. The result code, not the HTTP status, decides which dialog appears.
     */
    private static String envelope(String code) {
        return LocalProxy.response(200, "{\"code\":\"" + code + "\",\"data\":\"\"}");
    }

    @Test
    public void enteredCodeIsCheckedOnlineThenTheFailedRequestShowsTheServerError() throws Exception {
        // Storage permissions are granted before the welcome dialog opens.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        helper.showWelcomeDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.input_to_activate).performClick();
        // The code is typed below with a leading space and a trailing newline, and both requests
        // still go out.
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.activation_code)).setText(" ABCDEFGHIJKLMNOP\n");
        // GET requests (the online check) get 200 "ok"; every other request, here the activation
        // POST, gets 502.
        try (LocalProxy proxy = new LocalProxy(line -> line.startsWith("GET")
                ? LocalProxy.response(200, "ok") : LocalProxy.response(502, ""))) {
            input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // A dialog other than the input dialog appearing on top marks the end of the request.
            Loopers.runUntil(() -> ShadowDialog.getLatestDialog() != input);
            assertEquals("GET http://www.recorder.example HTTP/1.1", proxy.requests.get(0));
            assertEquals("POST http://activation.example/active_code_manage/public/api/manual HTTP/1.1",
                    proxy.requests.get(1));
        }
        // The 502 on the POST shows the server-error message, and no activation is counted.
        assertEquals(screen.getString(R.string.dialog_verification_failed_server_error_message), Loopers.dialogMessage());
        assertEquals(0, activated[0]);
    }

    @Test
    public void offlineShowsTheNetworkError() throws Exception {
        int port;
        // Binds a free port and closes it at once. The proxy settings below then point at a port
        // nothing listens on, so each connection is refused.
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            EditText code = new EditText(screen);
            code.setText("ABCDEFGHIJKLMNOP");
            // Submits straight through the listener with no dialog; null is passed as the clicked
            // view.
            new SubmitClickListener(code, helper, new EditText(screen)).onClick(null);
            Loopers.runUntil(() -> Loopers.dialogMessage() != null);
        } finally {
            // Cleared in finally so that a failure cannot leave later tests pointed at the dead
            // port.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertEquals(screen.getString(R.string.dialog_verification_failed_network_error_message), Loopers.dialogMessage());
    }

    @Test
    public void eachResultCodeLeadsToItsDialog() throws Exception {
        // Each row pairs a server result code with the message expected for it; null means no new
        // dialog should appear.
        String[][] cases = {
                {"601", screen.getString(R.string.dialog_verification_failed_code_used_message)},
                {"602", screen.getString(R.string.dialog_verification_failed_code_not_exist_message)},
                {"603", screen.getString(R.string.dialog_verification_failed_code_is_banned_message)},
                {"604", screen.getString(R.string.dialog_verification_failed_code_expire_message)},
                {"613", screen.getString(R.string.dialog_verification_failed_invite_wrong_message)},
                {"500", screen.getString(R.string.dialog_verification_failed_server_error_message)},
                // a "200" whose data the hidden cipher cannot read stores nothing and shows nothing
                {"200", null},
        };
        for (String[] c : cases) {
            // Remembers the top dialog so that a new one can be told apart from the one left by
            // the previous row.
            Dialog before = ShadowDialog.getLatestDialog();
            try (LocalProxy proxy = new LocalProxy(line -> envelope(c[0]))) {
                helper.launchTask("ABCDEFGHIJKLMNOP", "");
                // For the null row there is no new dialog to wait for, so the wait ends once the
                // proxy has seen a request.
                Loopers.runUntil(() -> ShadowDialog.getLatestDialog() != before
                        || c[1] == null && proxy.requests.size() > 0);
                // The pause lets the request's result reach the main looper before it is drained,
                // so a late dialog is still caught.
                Thread.sleep(200);
                ShadowLooper.idleMainLooper();
            }
            // No new dialog counts as null. The row's code serves as the failure label.
            assertEquals(c[0], c[1], ShadowDialog.getLatestDialog() == before ? null : Loopers.dialogMessage());
            if (ShadowDialog.getLatestDialog() != null) {
                // Dismissed so the next row starts with no message showing.
                ShadowDialog.getLatestDialog().dismiss();
            }
        }
        // None of the codes, including 200 with unreadable data, activates or leaves a valid
        // licence.
        assertEquals(0, activated[0]);
        assertTrue(!LicenseUtil.isValid());
    }

    @Test
    public void expiredCodeOnTheStoredLicenceLeadsBackToTheWelcomeDialog() throws Exception {
        // A licence file and stored licence text make verify check this licence with the server,
        // which answers 604 to every request.
        File file = new File(screen.getFilesDir(), "LICENSE");
        Files.write(file.toPath(), "stored".getBytes());
        ShadowNativeApi.storedLicence = "android|id|ABCDEFGHIJKLMNOP|2099-01-01";
        try (LocalProxy proxy = new LocalProxy(line -> envelope("604"))) {
            helper.verify(() -> Unit.INSTANCE);
            Loopers.runUntil(() -> ShadowDialog.getLatestDialog() != null);
        }
        AlertDialog expired = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.dialog_verification_failed_code_expire_message), Loopers.dialogMessage());
        // The expiry answer deletes the licence file.
        assertTrue(!file.exists());
        // Confirming the expiry dialog brings back the welcome dialog, recognised by its
        // input_to_activate view.
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.input_to_activate) != null);
    }
}
