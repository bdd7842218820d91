/*
 * Drives InviteDialog on a Robolectric screen with the native API shadowed. The first test takes
 * the offline path: the code comes from the preference store, and clicks either copy to the
 * clipboard or start a share chooser. The second test gives the dialog a stored licence, so it
 * posts to the invite service through a local proxy that always answers 502. It then checks that
 * the cached counts are shown and kept.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import app.ui.Loopers;
import app.ui.LocalProxy;
import app.ui.ShadowNativeApi;
import app.ui.TestScreen;
import cn.garlavik.go.recorder.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Inviting friends: copy the code, copy the invitation, share the app; the server's counts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeApi.class)
public class InviteDialogTest {
    /**
     * The shadow's licence is static, so it is reset after each test and the next test starts on
     * the offline path.
     */
    @After
    public void tearDown() {
        ShadowNativeApi.storedLicence = null;
    }

    private static String clip(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the clip's first item; this fails if nothing was ever copied.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void copyTheCodeCopyTheInvitationAndShare() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // Written before the dialog is built, because the dialog reads the code when shown.
        PreferenceUtil.putString("KEY_INVITE_CODE", "INV42");
        InviteDialog dialog = new InviteDialog(screen);
        dialog.show();
        TextView code = dialog.findViewById(R.id.invite_code);
        assertEquals("Your invitation code: INV42", code.getText().toString());

        code.performClick();
        // Runs the toast the click posted, so the latest toast can be read.
        ShadowLooper.idleMainLooper();
        assertEquals("INV42", clip(screen));
        assertEquals(screen.getString(R.string.copied), ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.copy_link).performClick();
        // Copying the invitation also closes the dialog, hence a new dialog for sharing.
        assertFalse(dialog.isShowing());
        assertTrue(clip(screen).contains("INV42"));

        InviteDialog again = new InviteDialog(screen);
        again.show();
        again.findViewById(R.id.share_apk).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent, found as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void withALicenceTheServerIsAskedAndItsFailureKeepsTheCachedCounts() throws Exception {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // Both a LICENSE file in the app's files folder and a licence from the shadow are set up
        // for the server path.
        Files.write(new File(screen.getFilesDir(), "LICENSE").toPath(), "stored".getBytes());
        ShadowNativeApi.storedLicence = "android|id|ABCDEFGHIJKLMNOP|2099-01-01";
        // This is the cached count the dialog should fall back on.
        PreferenceUtil.putInt(3, "KEY_INVITE_COUNT");
        try (LocalProxy proxy = new LocalProxy(line -> LocalProxy.response(502, ""))) {
            InviteDialog dialog = new InviteDialog(screen);
            dialog.show();
            // Waits until the request reaches the proxy. The sleep then lets the failed reply be
            // handled off the main thread, and idling the main looper runs the update it posts.
            Loopers.runUntil(() -> proxy.requests.size() > 0);
            Thread.sleep(200);
            ShadowLooper.idleMainLooper();
            // The request line is an absolute POST, as a client sends it through an HTTP proxy.
            assertEquals("POST http://activation.example/active_code_manage/public/api/invite HTTP/1.1", proxy.requests.get(0));
            assertEquals("Friends invited: 3, days awarded: 0",
                    ((TextView) dialog.findViewById(R.id.invite_info)).getText().toString());
        }
        // The 502 reply left the stored count as it was.
        assertEquals(3, PreferenceUtil.preferences.getInt("KEY_INVITE_COUNT", 0));
    }
}
