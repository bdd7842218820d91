/*
 * Android Service that is also its own LifecycleOwner, so lifecycle-aware components can attach to
 * it. onCreate, onBind and onDestroy drive its registry through CREATED, STARTED and DESTROYED in
 * that order. The most recently created service is kept in a static field for access from
 * elsewhere.
 */
package cn.garlavik.aq.go.recorder.util.camera;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import kotlin.Lazy;
import app.util.AppUtils;

public final class FloatingCameraXService extends Service implements LifecycleOwner {
    /**
     * Set in onCreate to the current service and not reset anywhere in this class.
     */
    public static FloatingCameraXService instance;
    /**
     * kotlin.Lazy holding the registry, built from the supplier given in the constructor on the
     * first getValue.
     */
    public final Lazy lifecycleRegistry$delegate;

    /**
     * Carries no methods, so a bound client gets only a handle to the binding.
     */
    public final class LocalBinder extends Binder { }

    public FloatingCameraXService() {
        // The supplier captures this, so the registry is tied to this service once it is first
        // read.
        this.lifecycleRegistry$delegate = AppUtils.createLazy(() -> new LifecycleRegistry(this));
    }

    @Override // androidx.lifecycle.LifecycleOwner
    public final LifecycleRegistry getLifecycle() {
        // Each call returns the single registry the Lazy holds, so every state change below acts
        // on the same object.
        return (LifecycleRegistry) this.lifecycleRegistry$delegate.getValue();
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        // Published before the state change, so code that reads instance sees the service as soon
        // as onCreate runs.
        instance = this;
        ((LifecycleRegistry) this.lifecycleRegistry$delegate.getValue()).setCurrentState(Lifecycle.State.CREATED);
    }

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        ((LifecycleRegistry) this.lifecycleRegistry$delegate.getValue()).setCurrentState(Lifecycle.State.STARTED);
        // A new binder is made on each bind, after the state has been moved to STARTED.
        return new LocalBinder();
    }

    @Override // android.app.Service
    public final void onDestroy() {
        // The superclass runs its teardown first, and only then are observers told the lifecycle
        // is DESTROYED.
        super.onDestroy();
        ((LifecycleRegistry) this.lifecycleRegistry$delegate.getValue()).setCurrentState(Lifecycle.State.DESTROYED);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The context passed to the framework is the one AppUtils.wrapLocaleContext returns, not
        // the raw base.
        super.attachBaseContext(AppUtils.wrapLocaleContext(newBase));
    }
}
