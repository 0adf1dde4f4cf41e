/*
 * Same cycle as NFlash2Service, but for the ZWidget widget: each start pushes fresh RemoteViews to
 * all ZWidget instances, then sets a RTC_WAKEUP alarm 3000 ms ahead that starts this service
 * again, and stops itself. An "onDeleted" extra whose value is "onDeleted" cancels that alarm
 * instead of setting it.
 */
package com.ixrivik.invest.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ixrivik.invest.uii.ZWidget;

public class NFlashService extends Service {
	private static final String TAG = "NFlashService";

	public String data = "";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		AppWidgetManager manager = AppWidgetManager.getInstance(this);

		RemoteViews updateViews = ZWidget.updateNews(this);

		// Every placed ZWidget instance gets the same views in one call.
		if (updateViews != null) {
			int[] appIds = manager.getAppWidgetIds(new ComponentName(this,
					ZWidget.class));
			manager.updateAppWidget(appIds, updateViews);
		}

		// This PendingIntent wraps the intent that started the service, so each alarm delivers the
		// same extras back to onStart.
		PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		long now = System.currentTimeMillis();
		long updateMillis = 3000; // 定制的定时器更新自身

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			data = bundle.getString("onDeleted");
		}
		// Only the exact value "onDeleted" stops the cycle; null, "" or any other value sets the
		// alarm again.
		if (data != null) {
			if (data.equals("onDeleted")) {
				alarmManager.cancel(pi);
			} else {
				alarmManager.set(AlarmManager.RTC_WAKEUP, now + updateMillis, pi);// 更新UI
			}
		} else {
			alarmManager.set(AlarmManager.RTC_WAKEUP, now + updateMillis, pi);// 更新UI
		}

		this.stopSelf();
	}

}
