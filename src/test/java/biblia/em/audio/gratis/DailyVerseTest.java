/*
 * Tests the daily verse chain. Opening home sets a repeating alarm, and the alarm fires the
 * CarneirosPegando receiver. The receiver posts notification 3010 with the verse from
 * AppHelper.getDailyVerse, and a tap on it opens the reader ComerSobrevieram at that verse. The
 * list from getDailyVerse is read by position, as the asserts pair it with the tap intent: 0
 * chapter count, 1 text, 2 book, 3 book name, 4 verse, 5 chapter. The last test checks that the
 * daily reader closes when it moves to another chapter.
 */
package biblia.em.audio.gratis;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.Calendar;

import biblia.em.audio.gratis.comendodinheiro.AppHelper;
import biblia.em.audio.gratis.jotaocolossos.CarneirosPegando;
import biblia.em.audio.gratis.teussouber.ComerSobrevieram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DailyVerseTest extends FreshApp {

    /** The database opened as the home screen opens it before any chapter */
    @Before
    public void openedByHome() {
        db().open();
    }

    /** The first home opening sets the daily alarm; it posts the day's verse, whose tap opens the reader at it */
    @Test
    public void alarmNotificationAndTheReaderAtTheVerse() {
        // The home is opened with Ref "Splash", as on a launch.
        HomeTest.home("Splash");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm repeats every day, and its first trigger falls at hour 8 in the time zone
        // Calendar uses.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        // The alarm's PendingIntent must address the receiver class.
        assertEquals(CarneirosPegando.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // fireAlarm sends the saved broadcast; idle then lets the receiver run and post the
        // notification.
        alarms.fireAlarm(alarm);
        idle();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification notification = notifications.getNotification(3010);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // Reading the daily verse again after the receiver ran gives the same values, because the
        // verse stays fixed within a day.
        ArrayList<String> daily = AppHelper.INSTANCE.getDailyVerse(app);
        assertEquals(daily.get(1), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(1, tap.getIntExtra("Daily", 0));
        assertEquals(Integer.parseInt(daily.get(2)), tap.getIntExtra("Book", 0));
        assertEquals(Integer.parseInt(daily.get(5)), tap.getIntExtra("Chap", 0));
        assertEquals(Integer.parseInt(daily.get(4)), tap.getIntExtra("Ver", 0));
        assertEquals(Integer.parseInt(daily.get(0)), tap.getIntExtra("ChapQuant", 0));
        assertEquals(daily.get(3), tap.getStringExtra("BookName"));

        // open waits for the verse rows and drains the activities the reader started.
        ComerSobrevieram reader = open(tap);
        // Opening the reader from the tap must cancel the notification.
        assertNull(notifications.getNotification(3010));
        int verse = tap.getIntExtra("Ver", 0);
        // Verses are one-based and list positions zero-based, so verse v is row v - 1.
        assertEquals(daily.get(1), row(reader, verse - 1).text.getText().toString());
        ListView list = rows(reader, -1);
        assertEquals(reader.getResources().getColor(R.color.smaquinacoesRebanhos),
                ((ColorDrawable) list.getChildAt(verse - 1 - list.getFirstVisiblePosition()).getBackground()).getColor());
        // The reader records the chapter as a string under "last" plus the book name, and the book
        // as an int under lastBook; the chapter grid and home read the same keys.
        assertEquals(daily.get(5), prefs().getString("last" + daily.get(3), null));
        assertEquals(Integer.parseInt(daily.get(2)), prefs().getInt("lastBook", 0));
    }

    /** Rule: the daily verse stays the same all day and is drawn again on a new day */
    @Test
    public void theVerseIsTheSameWithinADay() {
        String first = dailyNotificationText();
        assertEquals(first, dailyNotificationText());
        // An old dailyDate with a marker dailyText makes the receiver see a new day. The next text
        // must then differ from the marker, which shows a fresh draw rather than the stored text.
        prefs().edit().putString("dailyDate", "20000101").putString("dailyText", "ontem").commit();
        assertNotEquals("ontem", dailyNotificationText());
    }

    /** Fires the daily alarm's receiver and returns the text of the notification it posts */
    private String dailyNotificationText() {
        // An explicit broadcast to the receiver class, the same as the alarm firing.
        app.sendBroadcast(new Intent(app, CarneirosPegando.class));
        idle();
        // Every post uses id 3010, so each one replaces the last and this reads the newest.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3010);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Rule: in daily mode, moving to another chapter closes the daily reader */
    @Test
    public void dailyReaderClosesOnChapterChange() {
        // Book 43, chapter 3 of 21, verse 16, in daily mode.
        ComerSobrevieram reader = open(new Intent(app, ComerSobrevieram.class)
                .putExtra("Book", 43).putExtra("Chap", 3).putExtra("Ver", 16).putExtra("ChapQuant", 21)
                .putExtra("BookName", "João").putExtra("Daily", 1));
        // Next moves from chapter 3 to chapter 4. In daily mode the reader finishes itself and
        // starts a new reader at chapter 4.
        reader.findViewById(R.id.next).performClick();
        assertTrue(reader.isFinishing());
        assertEquals(4, started().getIntExtra("Chap", 0));
    }
}
