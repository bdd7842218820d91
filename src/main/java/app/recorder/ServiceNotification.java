/*
 * Builds one ongoing notification in its constructor and returns that same instance from every
 * getNotification call. Title and text come from the connector's activity: the app name, and the
 * service_start string as both ticker and text. The builder uses the application instance and the
 * system channel, and the time shown is the moment of construction.
 */
package app.recorder;

import android.app.Notification;
import android.content.Context;

import cn.garlavik.go.recorder.AhQApplication;
import cn.garlavik.go.recorder.R;
import androidx.core.app.NotificationCompat;
import kotlin.jvm.internal.Intrinsics;
import provider.NotificationProvider;
import service.ServiceConstants;

public final class ServiceNotification implements NotificationProvider {
    public final Notification notification;

    public ServiceNotification(Connector connector) {
        Context context = connector.activity;
        String string = context.getString(R.string.service_start);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        int notificationId = ServiceConstants.NOTIFICATION_ID;
        AhQApplication instance = AhQApplication.InstanceHolder.getInstance();
        AhQApplication application = AhQApplication.InstanceHolder.getInstance();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(application, "system");
        long currentTimeMillis = System.currentTimeMillis();
        builder.setWhen(currentTimeMillis);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        // Ongoing, so the user cannot swipe the notification away.
        builder.setOngoing(true);
        builder.setContentTitle(context.getString(R.string.app_name));
        builder.setTicker(string);
        builder.setContentText(string);
        // -1 is DEFAULT_ALL: default sound, vibration and lights.
        builder.setDefaults(-1);
        // FLAG_SHOW_LIGHTS comes with the default lights.
        Notification built = builder.build();
        Intrinsics.checkNotNullExpressionValue(built, "build(...)");
        this.notification = built;
    }

    @Override
    public final Notification getNotification() {
        return this.notification;
    }
}
