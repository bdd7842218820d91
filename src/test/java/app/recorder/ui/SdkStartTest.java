/*
 * Calls AppSdkInitializer.initSdks on the test application and checks what it leaves behind: the
 * application kept in AppUtils, a text-to-speech engine created, remote config holding no value
 * for the launch-verification key, and the cloud store answering a query without error.
 */
package app.recorder.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;

import app.ui.TtsSpeaker;
import app.util.AppUtils;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.garlavik.aq.go.recorder.manager.RecorderProKey;

import com.umeng.cconfig.UMRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** What consent unlocks: the SDKs start, the cloud store answers, speech is set up. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Test
    public void initSdksStartsTheStoreRemoteConfigAndSpeech() {
        Application app = RuntimeEnvironment.getApplication();
        AppSdkInitializer.initSdks(app);

        assertSame(app, AppUtils.application);
        assertNotNull(TtsSpeaker.getTts().tts);
        // remote config answers only the app's defaults, which name no such key
        assertNull(UMRemoteConfig.getInstance().getConfigValue("VERIFY_DEVICE_WHEN_LAUNCH"));
        // The error starts non-null, so a callback that never runs fails the null check; idling
        // the main looper lets the query's callback run before that check.
        BmobException[] error = {new BmobException(0, "not answered")};
        new BmobQuery<RecorderProKey>().findObjects(new FindListener<RecorderProKey>() {
            @Override
            public void done(List<RecorderProKey> list, BmobException e) {
                error[0] = e;
            }
        });
        ShadowLooper.idleMainLooper();
        assertNull(error[0]);
    }
}
