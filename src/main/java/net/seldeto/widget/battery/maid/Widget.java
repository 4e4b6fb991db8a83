/*
 * Home-screen widget provider that picks a gauge image and a character image from the battery
 * percent and charging status, writes the percent as text, and pushes the views to every placed
 * instance. Placing the first widget starts WidgetNotifyService. Each update broadcast starts
 * WidgetService, whose receiver builds a fresh Widget, sets battery and status, and calls setView.
 * Deleting a widget stops WidgetService. The stock fields are static and shared, while battery and
 * status belong to one instance and must be set before setView runs.
 */
package net.seldeto.widget.battery.maid;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider {
	
	/**
	 * The simple class name, used as the log tag.
	 */
	private String className = getClass().getSimpleName().toString();
	
	private String msg = "";
	
	/**
	 * Static, so every Widget instance made by the system or by WidgetService sees the same value;
	 * onDeleted sets it to -100.
	 */
	static int stockBattery = 0;
	static int stockStatus = BatteryManager.BATTERY_STATUS_NOT_CHARGING;
	
	/**
	 * Percent and BatteryManager status code. A new instance starts at 0 for both, which setView
	 * would draw as mater00 with md05, so callers assign them first.
	 */
	int battery = 0;
	int status = 0;
	
	/**
	 * Placeholder ids; every branch of setView's chain overwrites both.
	 */
	int tempMaterId = R.drawable.mater100;
	int tempCharId = R.drawable.md01;
	
	
	/**
	 * Start When Widget Set First
	 */
	@Override
	public void onEnabled(Context context){
		super.onEnabled(context);
		msg = "onEnabled";
		LogUtil.logD(className, msg);
	
		// Runs only on onEnabled, when the first instance of this widget is placed.
		Intent notifiIntent = new Intent(context, WidgetNotifyService.class);
		context.startService(notifiIntent);
	}
	
	/**
	 * Start When Widget Update
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		msg = "onUpdate";
		LogUtil.logD(className, msg);
		
		// onUpdate draws nothing itself; drawing happens when WidgetService's receiver gets a
		// battery broadcast.
		Intent intentService = new Intent(context, WidgetService.class);
		context.startService(intentService);
		
	}
	
	/**
	 * Set View
	 */
	public void setView(Context context){
		
		// battery/10 is integer division, so Math.floor only widens the truncated int: 57 logs as
		// 5.0.
		msg = "setView / battery:"+battery+"("+Math.floor(battery/10)+") / stockBattery:"+stockBattery+"("+Math.floor(stockBattery/10)+")";
		LogUtil.logD(className, msg);
		
		// RemoteViews
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetlayout);
			
		// Change Battery View
		msg = "setView changeImg / battery:"+battery+" / stockBattery:"+stockBattery;
		LogUtil.logD(className, msg);
		
		// GUI Change
		if(battery >= 100){
			tempMaterId = R.drawable.mater100;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md07;
			}else{
				tempCharId = R.drawable.md07;
			}
		}else if(battery < 100 && battery > 90){
			tempMaterId = R.drawable.mater90;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md01;
			}
		}else if(battery <= 90 && battery > 80){
			tempMaterId = R.drawable.mater80;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md01;
			}
		}else if(battery <= 80 && battery > 70){
			tempMaterId = R.drawable.mater70;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md02;
			}
		}else if(battery <= 70 && battery > 60){
			tempMaterId = R.drawable.mater60;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md02;
			}
		}else if(battery <= 60 && battery > 50){
			tempMaterId = R.drawable.mater50;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md03;
			}
		}else if(battery <= 50 && battery > 40){
			tempMaterId = R.drawable.mater40;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md03;
			}
		}else if(battery <= 40 && battery > 30){
			tempMaterId = R.drawable.mater30;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md06;
			}	
		}else if(battery <= 30 && battery > 20){
			tempMaterId = R.drawable.mater20;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md06;
			}
		}else if(battery <= 20 && battery > 10){
			tempMaterId = R.drawable.mater10;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md04;
			}
		}else if(battery <= 10 && battery > 0){
			tempMaterId = R.drawable.mater05;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md05;
			}
		}else if(battery <= 0){
			tempMaterId = R.drawable.mater00;
			if(status == BatteryManager.BATTERY_STATUS_CHARGING){
				tempCharId = R.drawable.md00;
			}else{
				tempCharId = R.drawable.md05;
			}
		}
		views.setImageViewResource(R.id.imgmater, tempMaterId);
		views.setImageViewResource(R.id.imgchar, tempCharId);
		
		/**
		 * Set Text
		 */
		int batteryStrColor = android.graphics.Color.BLACK;
		String tempBatteryStr;
		// Leading spaces align the text: 7 becomes two spaces plus "7%" in red, 42 becomes " 42%"
		// and 100 becomes "100%". Values above 100 take the one-space branch.
		if(battery == 100){
			tempBatteryStr = battery+"%"; // 100% space not is need
		}else if(battery < 10){
			tempBatteryStr = "  "+battery+"%";
			batteryStrColor = android.graphics.Color.RED;
		}else{
			tempBatteryStr = " "+battery+"%";
		}
		views.setTextViewText(R.id.batteryStr, tempBatteryStr);
		views.setTextColor(R.id.batteryStr, batteryStrColor);
		
		/**
		 * AddClickEvent
		 */
		Intent intentActivity = new Intent(context, WidgetBatteryActivity.class);
		// A tap on the character image opens WidgetBatteryActivity, with request code 0 and no
		// flags.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentActivity, 0);
		views.setOnClickPendingIntent(R.id.imgchar, pendingIntent);
		
		// Push the views to the widget
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		// Updating by ComponentName replaces the views of all placed instances of this provider,
		// so no widget ids are needed.
		ComponentName thisWidget = new ComponentName(context, Widget.class);
		appWidgetManager.updateAppWidget(thisWidget, views);
	}
	
	/**
	 * Stop When Widget Deleted or Unused Widget
	 */
	@Override
	public void onDeleted(Context context, int[] appWidgetIds){
		super.onDeleted(context, appWidgetIds);
		msg = "onDeleted";
		LogUtil.logD(className, msg);
		// Stopping WidgetService runs its onDestroy, which unregisters its battery receiver.
		stockBattery = -100;
		
		Intent intentService = new Intent(context, WidgetService.class);
		context.stopService(intentService);
	}
}
