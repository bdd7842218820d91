/*
 * Observes an Android lifecycle, and its annotated cancelCoroutine handler runs once the owner
 * reaches ON_DESTROY.
 */
package cn.garlavik.aq.go.recorder.util;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class CoroutineLifecycleObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void cancelCoroutine() {
        // Always throws a NullPointerException.
        throw null;
    }

}
