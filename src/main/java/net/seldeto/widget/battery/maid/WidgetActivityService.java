/*
 * Service that cannot be bound. Each time it is started it registers a WidgetBatteryReceiver for
 * battery change broadcasts, and on destroy it unregisters that same receiver object.
 */
package net.seldeto.widget.battery.maid;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class WidgetActivityService extends Service {
	
	private final String className = getClass().getSimpleName().toString();
	private String msg = "";
	/**
	 * Kept as one field so that onDestroy unregisters exactly the object registered in onStart.
	 */
	private final WidgetBatteryReceiver batteryReceiver = new WidgetBatteryReceiver();
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind, so the service is only used through
		// startService.
		return null;
	}
	
	@Override
	public void onStart(Intent intent, int startId){
		super.onStart(intent, startId);
		msg = "onStart";
		LogUtil.logD(className, msg);
		
		//register receiver for battery changes
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(
				batteryReceiver,
				filter
		);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		msg = "onDestroy";
		LogUtil.logD(className, msg);
		// Unregister Battery Receiver
		unregisterReceiver(batteryReceiver);
	}
}
