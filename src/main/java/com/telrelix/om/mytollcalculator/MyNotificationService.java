/*
 * On every start the service decides whether to post a promotional notification, then sets a
 * repeating alarm that fires MyNotificationReceiver, which starts this service again about a
 * minute later, forming a loop. A notification is posted only when at least two whole hours have
 * passed since the stored lastDate, the clock time lies strictly between 07:00 and 19:00, and a
 * given package is not installed. Two preference keys carry state between runs: lastIndex chooses
 * which message to show, and lastDate is rewritten by showNotification and also by
 * PermissionAccess when it starts the service. Messages rotate through paired title and text
 * lists, so each run that posts shows the next entry.
 */
package com.telrelix.om.mytollcalculator;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

public class MyNotificationService extends Service {

	Timer timer = new Timer();

	public MyNotificationService() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound; it runs only through startService
		// calls.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {

		SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		// A missing lastDate reads as 0 and is then replaced by the current time, which gives a
		// diff of 0, so a first run never posts.
		long lastDate = mSharedPreference.getLong("lastDate", 0);
		boolean isBetween = false;
		Date today = new Date();

		try
		{
			// Both bounds and the current time are parsed from an "HH:mm" string alone, so all
			// three land on the same day and the check compares clock time only: 12:30 passes,
			// while 07:00, 19:00 and 06:59 do not.
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

			Date time2 = sdf.parse("07:00");
			Date time1 = sdf.parse("19:00");

			SimpleDateFormat readDate = new SimpleDateFormat("HH:mm");
			Date CurrentTime = readDate.parse(readDate.format(new Date()));

			if(time1.after(CurrentTime) && time2.before(CurrentTime))
			{
				isBetween = true;
			}

		}
		catch (ParseException e)
		{
			// If parsing fails, isBetween stays false and this run posts nothing.
			e.printStackTrace();
		}
		if (lastDate == 0) {
			lastDate = today.getTime();
		}
		long diff = today.getTime() - lastDate;
		// Integer division truncates: a diff of 7,199,000 ms (1 h 59 min 59 s) gives hourCount 1,
		// so nothing is due yet, while 7,200,000 ms gives 2. mintCount is only logged.
		int hourCount = (int) (diff / (1000 * 60 * 60));
		int mintCount = (int) (diff / (1000 * 60));
		Log.d("Minutes",Integer.toString(mintCount));

		// True when the package manager finds the package; in that case the notification is
		// suppressed.
		boolean appInstalledOrNot = appInstalledOrNot("in.SarvodayaVentures.TelreLix_App");

		if (hourCount >= 2 && isBetween && !appInstalledOrNot) {

			// This list and titleList are read at the same index, so they must keep
			// equal length and matching order.
			ArrayList<String> messageList = new ArrayList<>();
			messageList.add("Download TelreLix App and post your load Free!!! Search Truck with one click.");
			messageList.add("Download GPS Suvidha Application and keep in touch with your fleets.");
			messageList.add("Download TelreLix App for your Truck & Load Requirement.");
			messageList.add("Download GPS Suvidha Application & know about every movement of your fleets.");
			messageList.add("Download the TelreLix App and Book truck online in a click.");
			messageList.add("Easy to track live location of your fleets by GPS Suvidha vehicle tracking device. Download our app now!!!");
			messageList.add("Download the TelreLix App and Get Truck online in a competitive rates.");
			messageList.add("Feel relax when your fleet is away from you! Download GPS Suvidha app now!!!");
			messageList.add("Download TelreLix App and search load easily for your vehicle.");
			messageList.add("No requirement to take updates about your fleets through phone calls. Download GPS Suvidha app now and monitor your fleets on phone screen.");
			messageList.add("Download TelreLix App and get one solution to all your transportation related problems. Find at: 01234-56-78-90 or click: https://links.example/app-a");
			messageList.add("Download TelreLix App and integrate yourself with online platform for transportation. Download it at: https://links.example/app-b  or call: 01234-56-78-90");
			messageList.add("Download TelreLix App and use it for finding loads from any location and building strong network. Download App here https://links.example/app-b");
			messageList.add("Make your Smart phones really smart by downloading TelreLix App and handle your business smartly. Find our App at: https://links.example/app-a or call on: 01234-56-78-90");

			ArrayList<String> titleList = new ArrayList<>();
			titleList.add("Download TelreLix");
			titleList.add("Download GPS Suvidha");
			titleList.add("Download TelreLix");
			titleList.add("Download GPS Suvidha");
			titleList.add("Download TelreLix");
			titleList.add("Download GPS Suvidha");
			titleList.add("Download TelreLix");
			titleList.add("Download GPS Suvidha");
			titleList.add("Download TelreLix");
			titleList.add("Download GPS Suvidha");
			titleList.add("Download TelreLix");
			titleList.add("Download TelreLix");
			titleList.add("Download TelreLix");
			titleList.add("Download TelreLix");


			// lastIndex is the position to show next. showNotification stores the shown
			// position plus one.
			int i = mSharedPreference.getInt("lastIndex", 0);

			// At the last position the rotation restarts. With 14 entries, a stored 13 shows entry
			// 13 and stores 0.
			if(i == (messageList.size()-1)) //showing Notification
			{
				showNotification(messageList.get(i), titleList.get(i), 0);
			}
			else
			{
				if(i == 0)
				{
					showNotification(messageList.get(i), titleList.get(i),(i+1));
				}
				else
				{
					showNotification(messageList.get(i), titleList.get(i),(i + 1));
				}
			}
		}
		// The alarm is set again on every start, whether or not a notification was shown, which
		// keeps the restart loop running.
		startAlarmService();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not present, and that
	 * exception is the only signal used to decide.
	 */
	private boolean appInstalledOrNot(String packageName)
	{
		PackageManager pm = getPackageManager();
		boolean app_installed ;

		try
		{
			pm.getPackageInfo(packageName,PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			app_installed = false;
		}

		return app_installed;
	}

	private void showNotification(String message, String title, int i)
	{
		// lastDate and lastIndex are written before the notification is built; commit writes
		// synchronously, so the next alarm-driven run sees both values and the two-hour wait
		// starts again.
		Date lastDate = new Date();
		SharedPreferences DatePrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		SharedPreferences.Editor date = DatePrefs.edit();
		date.putLong("lastDate", lastDate.getTime());
		date.commit();

		SharedPreferences.Editor lposition = DatePrefs.edit();
		lposition.putInt("lastIndex", i);
		lposition.commit();

		// The market scheme opens the store's details page for the package checked above when the
		// notification is tapped.
		Uri uri = Uri.parse("market://details?id=in.SarvodayaVentures.TelreLix_App");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				intent, PendingIntent.FLAG_ONE_SHOT);

		Uri notificationSound = RingtoneManager
				.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

		NotificationCompat.Builder notifiBuilder = new NotificationCompat.Builder(
				this).setContentTitle(title)
				.setSmallIcon(R.drawable.ic_notification_icon)
				.setColor(Color.parseColor("#0E06BB"))
				.setContentText(message).setAutoCancel(true)
				.setSound(notificationSound).setContentIntent(pendingIntent);
		Bitmap largeicon = BitmapFactory.decodeResource(getResources(),
				R.mipmap.logo);
		notifiBuilder.setLargeIcon(largeicon);

		NotificationCompat.BigTextStyle bigtextStyle = new NotificationCompat.BigTextStyle()
				.bigText(message);
		notifiBuilder.setStyle(bigtextStyle);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = notifiBuilder.build();
		// Assigning sound after build replaces the default ringtone passed to setSound with the
		// app's own raw sound resource.
		notification.sound = Uri.parse("android.resource://"
				+ getApplicationContext().getPackageName() + "/" + R.raw.notify_sound);
		// The bitwise OR adds default vibration without clearing any other default flags already
		// set.
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// The fixed id 0 makes each new notification replace the previous one instead of stacking.
		notificationManager.notify(0, notification);
	}

	private void startAlarmService() {
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Because the PendingIntent uses the same request code and receiver intent each time, this
		// call replaces the earlier alarm rather than adding another; inexact repeating lets the
		// system shift the roughly 60-second interval.
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis()+60000,
				60000,
				PendingIntent.getBroadcast(this,0,new Intent(this, MyNotificationReceiver.class),0));

	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
