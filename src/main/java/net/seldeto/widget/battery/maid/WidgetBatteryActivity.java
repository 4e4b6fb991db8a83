/*
 * Shows detailed battery information while the activity is open. onCreate inflates the layout,
 * starts WidgetService and looks up six text views. onResume registers batteryReceiver for battery
 * change broadcasts. Each broadcast turns health, voltage, technology, temperature, status and
 * level into labelled Chinese strings and writes them into those views. The receiver relies on the
 * views found in onCreate, and onDestroy unregisters it.
 */
package net.seldeto.widget.battery.maid;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class WidgetBatteryActivity extends Activity {
	
	/**
	 * このクラスの名前
	 */
	private final String className = getClass().getSimpleName().toString();
	/**
	 * logger用
	 */
	private String msg = "";
	
	/**
	 * Formatted strings, rebuilt on every broadcast before they are copied into the views.
	 */
	private String technologyStr;
	private String healthStr;
	private String temperatureStr;
	private String voltageStr;
	private String statusStr;
	private String levelStr;
	
	/**
	 * Found in onCreate. The receiver writes to them, so it is registered only from onResume,
	 * which runs after onCreate.
	 */
	private TextView technorgyTxt;
	private TextView healthTxt;
	private TextView tempeTxt;
	private TextView voltageTxt;
	private TextView statusTxt;
	private TextView levelTxt;
	
	/***********************************************
	 * Receiver Battery Intent
	 **********************************************/
	public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {	
		@Override
		public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			// Missing int extras default to 0. A missing technology string stays null, and
			// concatenation then shows it as "null".
			int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
			String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
			
			healthStr = "健康状态：";
			// Health codes not listed here fall to the default and show the same text as
			// BATTERY_HEALTH_UNKNOWN.
			switch(health) {
				case BatteryManager.BATTERY_HEALTH_DEAD: healthStr += "死亡"; break;
				case BatteryManager.BATTERY_HEALTH_GOOD: healthStr += "良好"; break;
				case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE: healthStr += "过电压"; break;
				case BatteryManager.BATTERY_HEALTH_OVERHEAT: healthStr += "过热"; break;
				case BatteryManager.BATTERY_HEALTH_UNKNOWN: healthStr += "不明"; break;
				case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE: healthStr += "UNSPECIFIED"; break;
				default: healthStr += "不明"; break;
			}
			// The voltage extra is in millivolts and is shown unchanged.
			voltageStr = "电压：" +Integer.toString(voltage) + "mV";
			technologyStr = "电池类型："+ technology;
			// The extra is in tenths of a degree Celsius. It is cast to float before dividing so
			// the fraction survives: 253 shows as 25.3°C.
			temperatureStr = "温度：" +(float)temperature/10 + "°C";
			
			statusStr = "充电状态：";
			// Unlisted status codes show the same text as BATTERY_STATUS_UNKNOWN.
			switch(status) {
				case BatteryManager.BATTERY_STATUS_CHARGING: statusStr += "充电中"; break;
				case BatteryManager.BATTERY_STATUS_DISCHARGING: statusStr += "充电已停止"; break;
				case BatteryManager.BATTERY_STATUS_FULL: statusStr += "充电完成"; break;
				case BatteryManager.BATTERY_STATUS_NOT_CHARGING: statusStr += "没有充电"; break;
				case BatteryManager.BATTERY_STATUS_UNKNOWN: statusStr += "不明"; break;
				default: statusStr += "不明"; break;
				
			}
			// The level is scaled to a percent and truncated: level 75 of scale 100 gives 75. With
			// scale 0 the float division yields Infinity, or NaN when level is also 0, and the int
			// cast turns these into Integer.MAX_VALUE or 0.
			levelStr = "电池剩余电量："+ (int)(((float)level / scale) * 100) + "%";
			
			healthTxt.setText(healthStr);
			voltageTxt.setText(voltageStr);
			technorgyTxt.setText(technologyStr);
			tempeTxt.setText(temperatureStr);
			statusTxt.setText(statusStr);
			levelTxt.setText(levelStr);
		}}
	};
	
	/**
	 * create Activity Widget
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widgetbattery);
		
		/***********************************************
		 * スタート時
		 **********************************************/
		msg = "onCreate";
		LogUtil.logD(className, msg);
		
		// Starting WidgetService makes it register its receiver, so the home-screen widget is
		// redrawn as well.
		Intent intentService = new Intent(getApplicationContext(), WidgetService.class);
		startService(intentService);
		
		/***********************************************
		 * 初期化
		 **********************************************/
		// Instance All

		healthTxt = (TextView) findViewById(R.id.healthTxt);
		voltageTxt = (TextView) findViewById(R.id.voltageTxt);
		technorgyTxt = (TextView) findViewById(R.id.technorgyTxt);
		tempeTxt = (TextView) findViewById(R.id.tempeTxt);
		statusTxt = (TextView) findViewById(R.id.statusTxt);
		levelTxt = (TextView) findViewById(R.id.levelTxt);
		
		/***********************************************
		 * ボタン管理
		 **********************************************/
		// 閉じる
		Button closeBtn = (Button)findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();      
			}
		});
		
	}
	
	/**
	 * Resume Activity
	 */
	protected void onResume(){
		super.onResume();
 
		//register receiver for battery changes
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current state is delivered right
		// after registration and the views fill without waiting for the battery to change.
		registerReceiver(batteryReceiver, filter);
		
	}
	
	/***********************************************
	 * Destroy Activity
	 **********************************************/
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onResume, so it no longer writes to this
		// activity's views.
		msg = "onDestroy";
		LogUtil.logD(className, msg);
		// Unregister Battery Receiver
		unregisterReceiver(batteryReceiver);
	}
}
