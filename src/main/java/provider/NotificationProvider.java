package provider;

import android.app.Notification;

/** Gives the notification a foreground service shows while it runs. */
public interface NotificationProvider {
    Notification getNotification();
}
