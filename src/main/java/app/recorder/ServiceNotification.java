package app.recorder;

import android.app.Notification;
import android.content.Context;

import cn.garlavik.go.recorder.AhQApplication;
import cn.garlavik.go.recorder.R;
import kotlin.jvm.internal.Intrinsics;
import notification.NotificationBuilder;
import provider.NotificationProvider;
import service.ServiceConstants;

/**
 * The foreground notification shown while the service runs.
 */
public final class ServiceNotification implements NotificationProvider {
    public final Notification notification;

    public ServiceNotification(Connector connector) {
        Context context = connector.activity;
        String string = context.getString(R.string.service_start);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        int notificationId = ServiceConstants.NOTIFICATION_ID;
        AhQApplication instance = AhQApplication.instance;
        AhQApplication application = AhQApplication.Companion.get();
        NotificationBuilder builder = new NotificationBuilder(application, "system");
        long currentTimeMillis = System.currentTimeMillis();
        // These fields are written on the builder's notification before build(), so they carry
        // into the built result.
        Notification target = builder.notification;
        target.when = currentTimeMillis;
        target.icon = R.mipmap.ic_launcher;
        // FLAG_ONGOING_EVENT, so the user cannot swipe the notification away.
        target.flags |= 2;
        builder.contentTitle = NotificationBuilder.limitLength(context.getString(com.umeng.umzid.R.string.app_name));
        builder.notification.tickerText = NotificationBuilder.limitLength(string);
        builder.contentText = NotificationBuilder.limitLength(string);
        Notification target2 = builder.notification;
        // DEFAULT_ALL, so sound, vibration and lights all use the system defaults.
        target2.defaults = -1;
        // FLAG_SHOW_LIGHTS.
        target2.flags |= 1;
        Notification built = builder.build();
        Intrinsics.checkNotNullExpressionValue(built, "build(...)");
        this.notification = built;
    }

    @Override
    public final Notification getNotification() {
        return this.notification;
    }
}
