/*
 * Tests the Widget provider on the shadow home screen. Placing it starts WidgetNotifyService,
 * which posts one notification and stops itself. An update draws the percent text, its colour and
 * the meter and character images from the battery level and status. Tapping the character opens
 * the details activity, and deleting the widget stops WidgetService. The band tables fix which
 * image each level gets.
 */
package net.seldeto.widget.battery.maid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	Application app;
	ShadowAppWidgetManager home;
	int widgetId;

	/**
	 * Each test places a fresh widget; createWidget runs the provider's update, so the services it
	 * starts are queued before the test body runs.
	 */
	@Before
	public void place() {
		app = RuntimeEnvironment.getApplication();
		home = shadowOf(AppWidgetManager.getInstance(app));
		widgetId = home.createWidget(Widget.class, R.layout.widgetlayout);
	}

	/**
	 * Sets level and status on a new Widget directly and draws it without any broadcast, then
	 * returns what the home screen now shows for the placed widget.
	 */
	View drawn(int battery, int status) {
		Widget widget = new Widget();
		widget.battery = battery;
		widget.status = status;
		widget.setView(app);
		return home.getViewFor(widgetId);
	}

	@Test
	public void placingPostsTheNotificationOnce() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(WidgetNotifyService.class.getName(), started.getComponent().getClassName());
		// Only create is run, so the notification and the stopSelf call checked below both happen
		// there.
		WidgetNotifyService service = Robolectric.buildService(WidgetNotifyService.class, started).create().get();

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
		// The notification is posted under the id R.string.app_name.
		Notification n = shadowOf(manager).getNotification(R.string.app_name);
		assertEquals("感谢您使用小部件", n.tickerText);
		assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("如何使用请参阅我们的官方主页", n.extras.getCharSequence(Notification.EXTRA_TEXT));
		Intent opens = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, opens.getAction());
		assertEquals(app.getString(R.string.manuUrl), opens.getDataString());
		// Equality, not a bit test, so no flag other than auto-cancel may be set.
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void updateDrawsTheStickyBatteryLevel() throws Exception {
		// Status 3 is BATTERY_STATUS_DISCHARGING, so the idle character is drawn rather than the
		// charging one.
		Phone.sendBattery(Map.of(BatteryManager.EXTRA_LEVEL, "42", BatteryManager.EXTRA_SCALE, "100",
				BatteryManager.EXTRA_STATUS, "3"));
		Phone.runServices();

		View widget = home.getViewFor(widgetId);
		TextView percent = widget.findViewById(R.id.batteryStr);
		// 42 is padded to width four with one leading space and falls in the mater40 and md03
		// band, as in the table below.
		assertEquals(" 42%", percent.getText().toString());
		assertEquals(Color.BLACK, percent.getCurrentTextColor());
		assertEquals("mater40", Phone.resourceName(widget.findViewById(R.id.imgmater)));
		assertEquals("md03", Phone.resourceName(widget.findViewById(R.id.imgchar)));
	}

	@Test
	public void tappingTheCharacterOpensTheDetails() {
		drawn(42, BatteryManager.BATTERY_STATUS_CHARGING).findViewById(R.id.imgchar).performClick();
		assertEquals(WidgetBatteryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void removingStopsTheWidgetService() {
		home.getAppWidgetProviderFor(widgetId).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void eachLevelBandHasItsMeterAndCharacter() {
		// Each row holds level, meter while discharging, character while discharging, character
		// while charging. A multiple of ten falls in the lower band: 90 shows mater80, while 99
		// shows mater90. Below 100, charging always shows md00.
		Object[][] bands = {
				{100, "mater100", "md07", "md07"}, {99, "mater90", "md01", "md00"}, {90, "mater80", "md01", "md00"},
				{80, "mater70", "md02", "md00"}, {70, "mater60", "md02", "md00"}, {60, "mater50", "md03", "md00"},
				{50, "mater40", "md03", "md00"}, {40, "mater30", "md06", "md00"}, {30, "mater20", "md06", "md00"},
				{20, "mater10", "md04", "md00"}, {10, "mater05", "md05", "md00"}, {0, "mater00", "md05", "md00"}};
		for (Object[] band : bands) {
			int battery = (Integer) band[0];
			View idle = drawn(battery, BatteryManager.BATTERY_STATUS_DISCHARGING);
			assertEquals("meter at " + battery, band[1], Phone.resourceName(idle.findViewById(R.id.imgmater)));
			assertEquals("character at " + battery, band[2], Phone.resourceName(idle.findViewById(R.id.imgchar)));
			View charging = drawn(battery, BatteryManager.BATTERY_STATUS_CHARGING);
			assertEquals("charging at " + battery, band[3], Phone.resourceName(charging.findViewById(R.id.imgchar)));
		}
	}

	@Test
	public void fullAndLowLevelsHaveTheirOwnText() {
		TextView full = drawn(100, BatteryManager.BATTERY_STATUS_FULL).findViewById(R.id.batteryStr);
		assertEquals("100%", full.getText().toString());
		assertEquals(Color.BLACK, full.getCurrentTextColor());
		TextView low = drawn(7, BatteryManager.BATTERY_STATUS_DISCHARGING).findViewById(R.id.batteryStr);
		// Seven is padded with two spaces to the same width as 100%, and shown in red where 42 and
		// 100 stay black.
		assertEquals("  7%", low.getText().toString());
		assertEquals(Color.RED, low.getCurrentTextColor());
	}
}
