/*
 * Checks three help screens: the about page's version and device lines and its share-log item, a
 * markdown page built from title and content extras, and a web page that loads a URL from its
 * extras. The about test first writes a file into the log folder. It then expects the share action
 * to start a chooser whose send intent streams a content URI for a zip archive of that folder.
 * nextStarted lets the main looper run until some activity is started, since the share does not
 * show up at once.
 */
package cn.garlavik.go.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.TextView;

import io.noties.markwon.core.spans.StrongEmphasisSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.recorder.StoragePaths;

/**
 * The about page, the markdown help pages and the web page screen. The log folder's path is kept
 * in statics the first time it is asked for, so this class has a sandbox of its own (an
 * instrumented package no other test names), where it is this application's folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.garlavik.go.recorder.help")
public class HelpPagesTest {

    /**
     * Advances the main looper up to 100 times by 50 ms of fake time, 5 s in all, and returns the
     * first started intent it finds or null. There is no real sleep, so it only waits out work
     * posted on the main looper.
     */
    private static Intent nextStarted(android.app.Activity activity) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheLogThroughTheFileProvider() throws Exception {
        // The log folder must hold a file before the share, so that the archive has an entry to
        // check.
        File logDir = new File(StoragePaths.getLogDirectory());
        try (FileOutputStream out = new FileOutputStream(new File(logDir, "engine.log"))) {
            out.write("gtp ready".getBytes(StandardCharsets.UTF_8));
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("About", about.getTitle().toString());
        TextView name = about.findViewById(R.id.name);
        assertEquals("AQ Go Recorder 1.6.2", name.getText().toString());
        TextView device = about.findViewById(R.id.device);
        // The device line joins five DeviceInfo values with a comma and a space, in this order.
        assertEquals(app.core.DeviceInfo.getPlatform() + ", " + app.core.DeviceInfo.getModel() + ", " + app.core.DeviceInfo.getHardware()
                + ", " + app.core.DeviceInfo.getDeviceCode() + ", " + app.core.DeviceInfo.getBrand(), device.getText().toString());

        // The item is selected directly, with no menu inflated.
        about.onOptionsItemSelected(new RoboMenuItem(R.id.share_log));
        Intent chooser = nextStarted(about);
        assertNotNull(chooser);
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and the file itself travels as
        // EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The content URI's authority is expected to equal the application's package name.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), uri.getAuthority());
        // the shared archive holds the log folder
        File archive = new File((String) StoragePaths.logArchivePath.getValue());
        // The URI and the archive path are tied only by the file name.
        assertTrue(uri.getPath().endsWith(archive.getName()));
        try (ZipInputStream zip = new ZipInputStream(new java.io.FileInputStream(archive))) {
            ZipEntry entry = zip.getNextEntry();
            // The first entry is expected under a log/ prefix and to hold exactly the bytes
            // written above.
            assertEquals("log/engine.log", entry.getName());
            assertEquals("gtp ready", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void markdownPageRendersItsContentUnderItsTitle() {
        // Title and markdown body come in as extras; the body has a heading and a bold phrase.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkdownActivity.class)
                .putExtra("KEY_TITLE", "Tutorial")
                .putExtra("KEY_CONTENT", "# Recording\n\nPress **Start recording**.");
        MarkdownActivity page = Robolectric.buildActivity(MarkdownActivity.class, intent).setup().get();
        assertEquals("Tutorial", page.getTitle().toString());
        TextView view = page.findViewById(R.id.markdown_view);
        // Rendering drops the markup, leaving the heading text, a blank line and the plain
        // sentence. trim ignores any whitespace at the ends.
        assertEquals("Recording\n\nPress Start recording.", view.getText().toString().trim());
        Spanned text = (Spanned) view.getText();
        // Exactly one strong-emphasis span covers the first character of Start, which shows the
        // bold markup became a span rather than text.
        assertEquals(1, text.getSpans(text.toString().indexOf("Start"), text.toString().indexOf("Start") + 1, StrongEmphasisSpan.class).length);
    }

    @Test
    public void webPageLoadsItsUrl() {
        // A loopback URL; only the recorded last loaded URL is checked, so nothing needs to answer
        // there.
        String url = "http://127.0.0.1:8/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("KEY_TITLE", "Help").putExtra("KEY_URL", url);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("Help", page.getTitle().toString());
        WebView web = page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The screen is expected to turn JavaScript on for the page.
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
