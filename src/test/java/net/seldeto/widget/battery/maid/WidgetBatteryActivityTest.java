/*
 * Tests the battery details activity, whose batteryReceiver turns health and status codes into
 * labels, voltage into mV, tenths of a degree into °C and level over scale into a percent. It also
 * starts WidgetService and unregisters the receiver once destroyed. Most tests call
 * batteryReceiver.onReceive directly to feed chosen intents without broadcasting.
 */
package net.seldeto.widget.battery.maid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class WidgetBatteryActivityTest {

	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Level is fixed at 45 of scale 50, so every intent built here shows 45 * 100 / 50 = 90%, as
	 * the second test checks last.
	 */
	static Intent battery(int health, int status) {
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_HEALTH, health)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_LEVEL, 45)
				.putExtra(BatteryManager.EXTRA_SCALE, 50);
	}

	@Test
	public void detailsShowTheBatteryAndClose() {
		// Sent before setup, so the activity reads these values from the sticky intent when it
		// registers.
		Phone.sendBattery(Map.of(BatteryManager.EXTRA_LEVEL, "42", BatteryManager.EXTRA_SCALE, "100",
				BatteryManager.EXTRA_HEALTH, "2", BatteryManager.EXTRA_STATUS, "5", BatteryManager.EXTRA_VOLTAGE, "4012",
				BatteryManager.EXTRA_TEMPERATURE, "312", BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
		ActivityController<WidgetBatteryActivity> controller = Robolectric.buildActivity(WidgetBatteryActivity.class).setup();
		WidgetBatteryActivity details = controller.get();

		// Creating the activity must have asked for WidgetService.
		assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("健康状态：良好", Phone.text(details, R.id.healthTxt));
		assertEquals("电压：4012mV", Phone.text(details, R.id.voltageTxt));
		assertEquals("电池类型：Li-ion", Phone.text(details, R.id.technorgyTxt));
		// The temperature extra is in tenths of a degree: 312 shows as 31.2°C, and level 42 of
		// scale 100 as 42%.
		assertEquals("温度：31.2°C", Phone.text(details, R.id.tempeTxt));
		assertEquals("充电状态：充电完成", Phone.text(details, R.id.statusTxt));
		assertEquals("电池剩余电量：42%", Phone.text(details, R.id.levelTxt));

		details.findViewById(R.id.closeBtn).performClick();
		assertTrue(details.isFinishing());
		controller.pause().stop().destroy();
		// No receiver left registered may be the activity's, so destroying it must unregister the
		// receiver.
		for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
			assertTrue(registered.broadcastReceiver != details.batteryReceiver);
		}
	}

	@Test
	public void healthAndStatusCodesHaveTheirNames() {
		WidgetBatteryActivity details = Robolectric.buildActivity(WidgetBatteryActivity.class).setup().get();
		Object[][] healths = {
				{BatteryManager.BATTERY_HEALTH_DEAD, "死亡"}, {BatteryManager.BATTERY_HEALTH_GOOD, "良好"},
				{BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE, "过电压"}, {BatteryManager.BATTERY_HEALTH_OVERHEAT, "过热"},
				{BatteryManager.BATTERY_HEALTH_UNKNOWN, "不明"},
				{BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, "UNSPECIFIED"}};
		for (Object[] health : healths) {
			// Status is 0 while health varies, and health is 0 while status varies, so only the
			// field under test changes.
			details.batteryReceiver.onReceive(details, battery((Integer) health[0], 0));
			assertEquals("健康状态：" + health[1], Phone.text(details, R.id.healthTxt));
		}
		Object[][] statuses = {
				{BatteryManager.BATTERY_STATUS_CHARGING, "充电中"}, {BatteryManager.BATTERY_STATUS_DISCHARGING, "充电已停止"},
				{BatteryManager.BATTERY_STATUS_FULL, "充电完成"}, {BatteryManager.BATTERY_STATUS_NOT_CHARGING, "没有充电"},
				{BatteryManager.BATTERY_STATUS_UNKNOWN, "不明"}};
		for (Object[] status : statuses) {
			details.batteryReceiver.onReceive(details, battery(0, (Integer) status[0]));
			assertEquals("充电状态：" + status[1], Phone.text(details, R.id.statusTxt));
		}
		assertEquals("电池剩余电量：90%", Phone.text(details, R.id.levelTxt));
	}

	@Test
	public void aBroadcastWithoutExtrasShowsDefaults() {
		WidgetBatteryActivity details = Robolectric.buildActivity(WidgetBatteryActivity.class).setup().get();
		// With no extras, health and status show the unknown label, and the missing technology
		// string concatenates as null.
		details.batteryReceiver.onReceive(details, new Intent(Intent.ACTION_BATTERY_CHANGED));
		assertEquals("健康状态：不明", Phone.text(details, R.id.healthTxt));
		assertEquals("电池类型：null", Phone.text(details, R.id.technorgyTxt));
		assertEquals("充电状态：不明", Phone.text(details, R.id.statusTxt));
	}
}
