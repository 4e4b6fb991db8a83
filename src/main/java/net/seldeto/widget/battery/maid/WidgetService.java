/*
 * Started service that keeps the home-screen widget in step with the battery. Each start calls
 * checkBattery, which registers the static batteryReceiver for battery change broadcasts. Each
 * broadcast builds a new Widget, fills in percent and status, and calls setView to push fresh
 * views. Binding returns a ServiceBinder that exposes this service object, and onDestroy
 * unregisters the receiver.
 */
package net.seldeto.widget.battery.maid;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.IBinder;
import android.widget.RemoteViews;

public class WidgetService extends Service {
	
	private final String className = getClass().getSimpleName().toString();
	private String msg = "";
	
	private RemoteViews views;
	
	@Override
	public IBinder onBind(Intent intent) {
		msg = "onBind";
		LogUtil.logD(className, msg);
		// A new binder is made for each bind, and its getService hands same-process callers this
		// running instance.
		return new ServiceBinder();
	}

	/**
	 * WidgetServiceのインスタンスを返す
	 */
	public class ServiceBinder extends Binder {
		public WidgetService getService(){
			return WidgetService.this;
		}
	}
	
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
		msg = "onStart";
		LogUtil.logD(className, msg);
		checkBattery();
		
	}
	
	/**
	 * バッテリー変化の受信を登録する
	 * */
	public void checkBattery(){
		
		msg = "checkBattery";
		LogUtil.logD(className, msg);
		
		//register receiver for battery changes
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// The battery broadcast is sticky, so the receiver runs right after registration and the
		// widget is drawn at once.
		registerReceiver(batteryReceiver, filter);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		msg = "onDestroy";
		LogUtil.logD(className, msg);
		unregisterReceiver(batteryReceiver);
	}
	
	/***********************************************
	 * Receiver Battery Intent
	 **********************************************/
	public static BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// Get Battery Power
			String className = "batteryReceiver";
			String msg = "onReceive";
			LogUtil.logD(className, msg);
			
			// Receiver Widget
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				// Battery
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
				Widget widget = new Widget();
				// Level 50 of scale 100 gives 50, which setView draws with mater40 and md03,
				// because the bands include their upper bound.
				widget.battery = (int)((level / (float)scale) * 100);
				widget.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
				widget.setView(context);
			}
		}
	};
}
