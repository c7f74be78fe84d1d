/*
 * Keeps a foreground service alive only to show a notification with five shortcut buttons.
 * onStartCommand builds the RemoteViews, gives each button a PendingIntent to Splash carrying its
 * "ExtraData" value, and puts the notification in the foreground on a low-importance channel. The
 * service does no other work, and its onBind returns null, so no caller can bind to it.
 */
package biblia.em.audio.gratis.comendodinheiro;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.Splash;

/**
 * Notification toolbar: an ongoing notification with the buttons Daily, Random, Favorites, Notes
 * and Settings. Each button opens Splash with its value as extra "ExtraData"; Splash stores it in
 * the preferences and opens the home screen, whose onCreate reads it and whose onResume opens the
 * screen it names. An activity is the direct target because Android 12 and later do not let a
 * service or receiver started from a notification open an activity. AppHelper.startToolbar starts
 * this service and the settings screen stops it.
 */
public class ToolbarService extends Service {
    /**
     * The same id on every start replaces the shown notification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 3020;
    private static final String CHANNEL_ID = "toolbar";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Shows the toolbar; started again by the system if it stops the service
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so each start rebuilds the notification and shows it again
        // in place.
        startForeground(NOTIFICATION_ID, buildNotification());
        // When the system restarts the service the intent may be null; that is harmless here
        // because the intent is never read.
        return START_STICKY;
    }

    /**
     * A builder on the toolbar channel, which is created first on Android 8 and later
     */
    private NotificationCompat.Builder createBuilder() {
        // Channels exist only from API 26; older versions use the builder's channel id as nothing
        // more than a label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists leaves a single channel, so repeating
            // this on every build does not pile them up.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.toolbar_channel), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        return new NotificationCompat.Builder(this, CHANNEL_ID);
    }

    /**
     * The notification with one button per ExtraData value
     */
    private Notification buildNotification() {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_toolbar);
        // Request codes 1 to 5 keep these PendingIntents apart; with one code, the five Splash
        // intents would be treated as one and share the last extra.
        views.setOnClickPendingIntent(R.id.toolbar_daily, buttonIntent("Daily", 1));
        views.setOnClickPendingIntent(R.id.toolbar_random, buttonIntent("Random", 2));
        views.setOnClickPendingIntent(R.id.toolbar_favorites, buttonIntent("Favorites", 3));
        views.setOnClickPendingIntent(R.id.toolbar_notes, buttonIntent("Notes", 4));
        views.setOnClickPendingIntent(R.id.toolbar_settings, buttonIntent("Settings", 5));
        return createBuilder()
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(getString(R.string.toolbar_title))
                .setCustomContentView(views)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setOngoing(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    /**
     * Opens Splash with "ExtraData" = extraData. Each button has its own request code, so the
     * five PendingIntents stay distinct.
     */
    private PendingIntent buttonIntent(String extraData, int requestCode) {
        Intent intent = new Intent(this, Splash.class);
        intent.putExtra("ExtraData", extraData);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_UPDATE_CURRENT writes the new extra into an existing matching PendingIntent instead
        // of keeping the old one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 12, an app that targets it must choose mutable or immutable for each
            // PendingIntent; these intents never need to change.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        return PendingIntent.getActivity(this, requestCode, intent, flags);
    }
}
