/*
 * Loads a drawable by resource id, first through the AppCompat lookup on a themed context and
 * otherwise through ResourcesCompat with an explicit theme.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;

public final class DrawableLoader {
    /**
     * Volatile and static, so once one thread hits NoClassDefFoundError, every later call skips
     * the AppCompat path.
     */
    public static volatile boolean nativeEnabled = true;

    public static Drawable loadDrawable(final Context app, final Context theme, final int resId, Resources.Theme themeRes) {
        try {
            if (nativeEnabled) {
                return loadThemedDrawable(theme, resId, themeRes);
            }
        } catch (final NoClassDefFoundError ignored) {
            // The themed lookup is unavailable; use the plain resource lookup from now on
            nativeEnabled = false;
        } catch (final IllegalStateException e) {
            // An IllegalStateException is rethrown when both contexts share a package; otherwise
            // the drawable is fetched with ContextCompat instead.
            if (app.getPackageName().equals(theme.getPackageName())) {
                throw e;
            } else {
                return ContextCompat.getDrawable(theme, resId);
            }
        } catch (final Resources.NotFoundException ignored) {
        }
        // Reached when the AppCompat path is off or did not find the resource; the given theme is
        // used, or else the context's own theme.
        final Resources.Theme resource = themeRes != null ? themeRes : theme.getTheme();
        return ResourcesCompat.getDrawable(theme.getResources(), resId, resource);
    }

    public static Drawable loadThemedDrawable(final Context context, final int resId, final Resources.Theme theme) {
        Context resourcesContext = context;
        if (theme != null) {
            final ContextThemeWrapper contextWrapper = new ContextThemeWrapper(context, theme);
            // Must run before the wrapper's resources are first used, so that lookups follow the
            // theme's resource configuration.
            contextWrapper.applyOverrideConfiguration(theme.getResources().getConfiguration());
            resourcesContext = contextWrapper;
        }
        return AppCompatResources.getDrawable(resourcesContext, resId);
    }
}
