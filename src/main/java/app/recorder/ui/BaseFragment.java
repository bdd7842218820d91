/*
 * Template for content fragments: subclasses provide createContentView and bindViews, and
 * onCreateView calls them in that order. It calls the first only while no root view is cached.
 */
package app.recorder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineScope;
import app.util.AppUtils;

/**
 * Builds its root view once and reuses it on later calls. It also owns a coroutine scope that
 * onDestroy cancels.
 */
public abstract class BaseFragment extends androidx.fragment.app.Fragment implements CoroutineScope {
    public final CoroutineScope scope = AppUtils.createScope();
    /**
     * Cached root, kept in the fragment instance, so it outlives a single view lifecycle.
     */
    public View rootView;
    public boolean viewCreated;

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // viewCreated is set when onCreateView hands out the view and cleared here.
        if (this.viewCreated) {
            this.viewCreated = false;
        }
    }

    public abstract View createContentView(LayoutInflater inflater);

    public abstract void bindViews(View view);

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.scope.getCoroutineContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        this.viewCreated = true;
        // 复用已创建的根视图，先从旧的父布局中移除
        if (this.rootView == null) {
            this.rootView = createContentView(inflater);
        } else {
            // A view can have only one parent, so the cached root must leave its old container
            // before the framework attaches it again. Otherwise adding it throws
            // IllegalStateException.
            ViewParent parent = this.rootView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.rootView);
            }
        }
        // bindViews also runs on a reused root, so it must tolerate being called again on the same
        // views. If createContentView returned null, binding and focus are skipped and null is
        // returned.
        View rootView = this.rootView;
        if (rootView != null) {
            bindViews(rootView);
        }
        // Focus in touch mode lets the root receive key events, so the BackKeyListener gets
        // called.
        View rootView2 = this.rootView;
        if (rootView2 != null) {
            rootView2.setFocusableInTouchMode(true);
            rootView2.requestFocus();
            rootView2.setOnKeyListener(new BackKeyListener(this));
        }
        return this.rootView;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppUtils.cancelScope(this);
    }

    public static final int BASE_INDEX = 0;
}
