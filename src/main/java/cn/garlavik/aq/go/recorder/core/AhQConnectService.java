package cn.garlavik.aq.go.recorder.core;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Accessibility service whose live instance is kept in a static field for gesture dispatch
 * elsewhere.
 */
public final class AhQConnectService extends AccessibilityService {
    /**
     * Set in onCreate and again in onServiceConnected. It stays null until the system has created
     * the service.
     */
    public static AhQConnectService instance;

    /**
     * Events are ignored. The service exists only to provide a context.
     */
    @Override // android.accessibilityservice.AccessibilityService
    public final void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override // android.accessibilityservice.AccessibilityService
    public final void onInterrupt() {
    }

    @Override // android.app.Service
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override // android.accessibilityservice.AccessibilityService
    public final void onServiceConnected() {
        instance = this;
    }

    @Override // android.app.Service
    public final void onDestroy() {
        super.onDestroy();
    }

    public static final class ServiceContextHolder {
        /**
         * Throws an uninitialized-property exception when no instance is set, so callers never
         * receive null.
         */
        public static AhQConnectService getContext() {
            AhQConnectService ahQConnectService = AhQConnectService.instance;
            if (ahQConnectService != null) {
                return ahQConnectService;
            }
            Intrinsics.throwUninitializedPropertyAccessException("sContext");
            // Never reached, because the call above always throws.
            throw null;
        }
    }
}
