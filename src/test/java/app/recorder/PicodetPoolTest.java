package app.recorder;

import static org.junit.Assert.assertEquals;

import cn.garlavik.go.recorder.MainActivity;
import cn.garlavik.go.recorder.RecordOnlyActivity;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicodetPoolTest {

    /**
     * With every model folder in place (the hidden archive addresses resolve to none here, so the
     * folders are the app's files folder), preload downloads nothing and warms the detector up.
     */
    @Test
    public void preloadLoadsTheModelsInPlace() throws InterruptedException {
        MainActivity activity = new RecordOnlyActivity();
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> PicodetPool.INSTANCE.preload(activity, continuation));
        assertEquals(PicodetPool.MODEL_POOL_LOADED, (int) PicodetPool.INSTANCE.getStateFlow().getValue());
    }
}
