package androidx.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.window.OnBackInvokedDispatcher;

public final class h_2 {
    public static PackageManager.ResolveInfoFlags a() {
        return PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * The typed overload needs API 33. It gives null when no Intent is stored under the key.
     */
    public static Object i(Intent intent) {
        return intent.getParcelableExtra("sub_intent_key", Intent.class);
    }

    public static void p(OnBackInvokedDispatcher dispatcher, m_2 dispatcherImpl) {
        // Overlay priority runs this callback ahead of default-priority ones.
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, dispatcherImpl);
    }
}
