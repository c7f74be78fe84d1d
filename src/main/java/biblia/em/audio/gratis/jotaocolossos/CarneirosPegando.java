/*
 * Posts the daily-verse notification when its alarm fires. onReceive reads six string fields from
 * AppHelper.getDailyVerse and parses the four numeric ones. It builds a reader intent that carries
 * the verse's position and daily mode. It wraps that intent in a PendingIntent, creates the
 * channel on Android O and later, and posts a notification titled with the reference. Each firing
 * reuses the same id, so a new day's verse replaces the previous notification.
 */
package biblia.em.audio.gratis.jotaocolossos;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;

import biblia.em.audio.gratis.R;
import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;

/**
 * Daily-verse alarm (AppHelper.scheduleVerse aims at it): posts notification 3010 with the day's
 * verse; a tap opens the reader at that verse in daily mode, which cancels the notification.
 */
public class CarneirosPegando extends BroadcastReceiver {
    /**
     * This value serves as both the notification id and the PendingIntent request code, keeping
     * one notification and one pending intent per day.
     */
    private static final int NOTIFICATION_ID = 3010;
    private static final String CHANNEL_ID = "daily_verse";

    /**
     * Builds and posts the notification
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        AppHelper appHelper = AppHelper.INSTANCE;
        // [0] chapQuant, [1] text, [2] bookId, [3] bookName, [4] verse, [5] chapter
        ArrayList<String> listVerse = appHelper.getDailyVerse(context);

        // A missing list or one shorter than six fields posts nothing.
        if (listVerse == null || listVerse.size() < 6) {
            return;
        }

        int chapQuant = Integer.parseInt(listVerse.get(0));
        String verseText = listVerse.get(1);
        int bookId = Integer.parseInt(listVerse.get(2));
        String bookName = listVerse.get(3);
        int verse = Integer.parseInt(listVerse.get(4));
        int chapter = Integer.parseInt(listVerse.get(5));

        Intent readIntent = new Intent(context, ComerSobrevieram.class);
        readIntent.putExtra("Book", bookId);
        readIntent.putExtra("Chap", chapter);
        readIntent.putExtra("Ver", verse);
        readIntent.putExtra("ChapQuant", chapQuant);
        readIntent.putExtra("BookName", bookName);
        // Daily set to 1 marks the reader's daily mode, in which the reader cancels this
        // notification.
        readIntent.putExtra("Daily", 1);
        // A receiver has no activity task of its own, so starting an activity from it needs
        // NEW_TASK.
        readIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // UPDATE_CURRENT swaps the extras of the existing PendingIntent with this request code, so
        // a tap opens today's verse and not an earlier one.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the intent is marked immutable, and Android 12 targets require either
            // that flag or the mutable one.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }

        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, readIntent, flags);

        // Channels exist only from Android O, and creating an existing id again keeps the user's
        // importance setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.daily_verse_channel), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        // For example, bookName "Gênesis", chapter 1 and verse 1 give "Gênesis 1:1" inside the
        // title string.
        String reference = bookName + " " + chapter + ":" + verse;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(context.getString(R.string.daily_verse_title, reference))
                .setContentText(verseText)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(verseText))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        // Without the notification permission (Android 13 and later) nothing is shown.
        NotificationManagerCompat.from(context).notify(NOTIFICATION_ID, builder.build());
    }
}
