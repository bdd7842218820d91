/*
 * Starts LocalKataGoClient through an AnalysisThread, with a weights path under the app's engines
 * folder and the package's native library folder set to an app folder. It then waits up to 15
 * seconds for onEngineFailed. The test expects the engine not ready, a "Program Connect Fail" log
 * under the GtpProgram tag and nothing logged under AnalysisThread.
 */
package engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;

import app.analysis.AnalysisListener;
import app.analysis.AnalysisThread;
import app.recorder.ui.BaseActivity;
import cn.garlavik.lib.go.engine.kata.LocalKataGoConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The local KataGo engine: its binary's name is hidden, so its start ends in its own failure report. */
@RunWith(RobolectricTestRunner.class)
public class LocalKataGoClientTest {
    @Test(timeout = 20000)
    public void localEngineStartIsReportedFailed() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(EngineClientsTest.TestActivity.class).create().get();
        LocalKataGoConfig config = new LocalKataGoConfig();
        // The weights file at this path is never created by the test.
        config.mWeight = activity.getDir("engines", 0) + "/weights.bin.gz";
        // a phone's package has its native library folder, where the engine's binary would be
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.nativeLibraryDir = activity.getDir("lib", 0).getPath();
        AnalysisThread thread = new AnalysisThread();
        // The files folder is passed as the client's working path; the last argument is null, as
        // for the remote clients without an exit listener.
        thread.engine = new LocalKataGoClient(activity, config, activity.getFilesDir().getPath(), null);
        thread.engine.analysis = thread.state;
        CountDownLatch failed = new CountDownLatch(1);
        thread.listeners.add(new AnalysisListener() {
            @Override
            public void onEngineFailed() {
                failed.countDown();
            }
        });
        thread.start();
        thread.handler = new Handler(thread.getLooper(), thread);
        // The same start sequence as EngineClientsTest: handler on the thread's looper, then
        // message 1.
        thread.handler.sendMessage(thread.handler.obtainMessage(1));
        assertTrue(failed.await(15, TimeUnit.SECONDS));
        assertFalse(thread.engineReady);
        // its own failure path, not an exception caught by the thread
        assertTrue(ShadowLog.getLogsForTag("GtpProgram").stream().anyMatch(l -> l.msg.equals("Program Connect Fail")));
        assertTrue(ShadowLog.getLogsForTag("AnalysisThread").isEmpty());
        // There is no @After here, so the thread is shut down at the end of the test.
        thread.shutdown();
    }
}
