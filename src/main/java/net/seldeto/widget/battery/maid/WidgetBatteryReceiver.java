/*
 * Broadcast receiver that reacts to battery change broadcasts. It converts level and scale into a
 * percent, stores it with the status in a new Widget, then starts WidgetService.
 */
package net.seldeto.widget.battery.maid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

public class WidgetBatteryReceiver extends BroadcastReceiver {
	
	/**
	 * このクラスの名前
	 */
	private final String className = getClass().getSimpleName().toString();
	/**
	 * logger用
	 */
	private String msg = "";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Get Battery Power
		msg = "onReceive";
		LogUtil.logD(className, msg);
		
		// Receiver Widget
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			// Battery
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			// The percent is level over scale times 100, truncated: level 3 of scale 4 gives 75.
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			Widget widget = new Widget();
			widget.battery = (int)((level / (float)scale) * 100);
			widget.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			
			// Starting a WidgetService that is already running calls its onStart again, and
			// onStart registers its battery receiver.
			Intent serviceIntent = new Intent(context, WidgetService.class);
			context.startService(serviceIntent);
		}
	}
}
