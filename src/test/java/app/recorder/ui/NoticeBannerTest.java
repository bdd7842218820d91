/*
 * Saves two notices to the cloud store, queries them back with a find listener that passes the
 * results to a NoticeListHandler on the test screen, and then drives the banner by hand. The
 * switcher's timer is cancelled so that rotation happens only when the test runs a TextSwitchTask.
 * Taps go through NoticeTapHandler, which starts a view intent for the current notice's link, and
 * NoticeDismissHandler hides the banner and stores version 4, the higher of the two, under the
 * notice-version preference.
 */
package app.recorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.core.PreferenceUtil;
import app.ui.NoOpAction;
import app.ui.TestScreen;
import app.widget.TextSwitchTask;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.garlavik.aq.go.recorder.manager.RecorderProNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The notice banner: the notices found in the store, rotated, tapped and dismissed. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBannerTest {
    /**
     * Fills both language fields with the same text and link so the banner shows the same thing in
     * any locale, then idles the looper so the save callback has run before the next step.
     */
    private static void store(int type, String text, String schema, int version) {
        RecorderProNotice notice = new RecorderProNotice();
        notice.setType(type);
        notice.setContent(text);
        notice.setContentEn(text);
        notice.setSchema(schema);
        notice.setSchemaEn(schema);
        notice.setVersion(version);
        notice.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
        ShadowLooper.idleMainLooper();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void storedNoticesShowRotateAndOpenWhenTapped() {
        TestScreen screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // The store is initialised against the screen before any save or query.
        Bmob.initialize(screen, "test");
        store(RecorderProNotice.TYPE_H5, "New weights are out", "https://notice.example/weights", 3);
        store(RecorderProNotice.TYPE_QQ_GROUP, "Join the players' group", "KEY", 4);

        new BmobQuery<RecorderProNotice>().findObjects(
                new RecorderNoticeFindListener(NoOpAction.INSTANCE, new NoticeListHandler(screen)));
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, screen.noticeLayout.getValue().getVisibility());
        assertEquals("New weights are out", ((TextView) screen.getNoticeSwitcher().getCurrentView()).getText().toString());
        assertTrue(screen.getNoticeSwitcher().getStarted());
        // Stopping the timer keeps the switcher from advancing by itself, so the position changes
        // only through the explicit task below.
        screen.getNoticeSwitcher().getTimer().cancel();

        new NoticeTapHandler(screen).invoke(null);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://notice.example/weights", opened.getDataString());

        // One switch moves from position 0 to 1, the group notice, whose link ends with its
        // encoded key.
        new TextSwitchTask(screen.getNoticeSwitcher()).run();
        ShadowLooper.idleMainLooper();
        assertEquals(1, screen.getNoticeSwitcher().getCurrentPosition());
        new NoticeTapHandler(screen).invoke(null);
        assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("%26k%3DKEY"));

        new NoticeDismissHandler(screen).invoke(null);
        assertEquals(View.GONE, screen.noticeLayout.getValue().getVisibility());
        assertEquals(4, PreferenceUtil.preferences.getInt("KEY_NOTICE_VERSION", 0));
    }
}
