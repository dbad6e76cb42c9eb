package com.telrelix.om.mytollcalculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private static final long HOUR = 60 * 60 * 1000;

    private final TimeZone zone = TimeZone.getDefault();
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** Sets the default time zone so that the local time of day is now about the given hour. */
    private static void localHour(int hour) {
        long offset = hour * HOUR - System.currentTimeMillis() % (24 * HOUR);
        offset = Math.floorMod(offset + 12 * HOUR, 24 * HOUR) - 12 * HOUR;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
    }

    /** Starts the service with the last notification the given hours back and returns what it posted. */
    private List<Notification> start(double hoursAgo, int lastIndex) {
        prefs.edit().putLong("lastDate", System.currentTimeMillis() - (long) (hoursAgo * HOUR))
                .putInt("lastIndex", lastIndex).commit();
        Robolectric.buildService(MyNotificationService.class).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(60000, alarm.getIntervalMs());
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String extra(Notification notification, String key) {
        return notification.extras.getCharSequence(key).toString();
    }

    @Test
    public void postsTheMessageAtLastIndexInTheDayAndTheAlarmStartsItAgain() throws Exception {
        localHour(12);
        long before = System.currentTimeMillis();
        List<Notification> posted = start(2.05, 3);
        assertEquals(1, posted.size());
        assertEquals("Download GPS Suvidha", extra(posted.get(0), Notification.EXTRA_TITLE));
        assertEquals("Download GPS Suvidha Application & know about every movement of your fleets.",
                extra(posted.get(0), Notification.EXTRA_TEXT));
        assertEquals(4, prefs.getInt("lastIndex", 0));
        assertTrue(prefs.getLong("lastDate", 0) >= before);

        shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyNotificationService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void afterTheLastMessageTheRotationStartsOver() {
        localHour(12);
        List<Notification> posted = start(3, 13);
        assertEquals("Download TelreLix", extra(posted.get(0), Notification.EXTRA_TITLE));
        assertTrue(extra(posted.get(0), Notification.EXTRA_TEXT).startsWith("Make your Smart phones really smart"));
        assertEquals(0, prefs.getInt("lastIndex", 0));
    }

    @Test
    public void nothingIsPostedAtNightWithinTwoHoursOrWithThePromotedAppInstalled() {
        localHour(22);
        assertEquals(0, start(3, 0).size());

        localHour(12);
        assertEquals(0, start(1.9, 0).size());

        PackageInfo promoted = new PackageInfo();
        promoted.packageName = "in.SarvodayaVentures.TelreLix_App";
        shadowOf(app.getPackageManager()).installPackage(promoted);
        assertEquals(0, start(3, 0).size());
        assertEquals(0, prefs.getInt("lastIndex", 0));
    }
}
