package androidx.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.window.OnBackInvokedDispatcher;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public class i_2 extends Dialog implements LifecycleOwner, OnBackPressedDispatcherOwner {

    public LifecycleRegistry a;
    public final OnBackPressedDispatcher b;

    public i_2(Context context, int themeResId) {
        super(context, themeResId);
        // Back presses go through this dispatcher rather than straight to Dialog.
        this.b = new OnBackPressedDispatcher(new b_2(1, this));
    }

    // Falls back to the plain dialog back handling.
    public static void d(i_2 dialog) {
        dialog.super$onBackPressed();
    }

    @Override
    public final OnBackPressedDispatcher getOnBackPressedDispatcher() {
        return this.b;
    }

    /**
     * Created lazily. onStop nulls it, so every start after a stop gets a fresh registry and
     * earlier observers are gone.
     */
    public final LifecycleRegistry f() {
        LifecycleRegistry result = a;
        if (result == null) {
            result = new LifecycleRegistry(this);
            this.a = result;
        }
        return result;
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        return this.f();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            OnBackInvokedDispatcher dispatcher = this.getOnBackInvokedDispatcher();
            // The platform dispatcher has to be stored before c() runs.
            this.b.e = dispatcher;
            this.b.c();
        }
        this.f().handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public final void onBackPressed() {
        this.b.b();
    }

    @Override
    public final void onStart() {
        // The lifecycle jumps straight to RESUMED when the dialog starts.
        super.onStart();
        LifecycleRegistry registry = this.f();
        Lifecycle.Event event = Lifecycle.Event.ON_RESUME;
        registry.handleLifecycleEvent(event);
    }

    @Override
    public void onStop() {
        LifecycleRegistry registry = this.f();
        // ON_DESTROY is sent before the registry is dropped, so observers still receive it.
        Lifecycle.Event event = Lifecycle.Event.ON_DESTROY;
        registry.handleLifecycleEvent(event);
        this.a = null;
        super.onStop();
    }

    private void super$onBackPressed() {
        super.onBackPressed();
    }

}
