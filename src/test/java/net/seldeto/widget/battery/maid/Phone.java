/*
 * Drives the app end to end under Robolectric as a phone would, printing each screen instead of
 * asserting: it opens the launcher activity, sends a sticky battery broadcast built from system
 * properties, places the widget, lists the posted notifications, taps the widget character to open
 * the details activity, then deletes the widget. Services the app asks to start are only queued,
 * so each step that may start one is followed by runServices. runServices keeps their controllers
 * in a static map tied to the current Application. The other tests reuse open, sendBattery, text
 * and resourceName.
 */
package net.seldeto.widget.battery.maid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The start: plays the phone's part around the app, from the properties given to Maven
 * (-Dlevel=42 -Dscale=100 ...), and prints what a user would see.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

	/**
	 * Controllers of services created and not yet stopped, keyed by component, so a second start
	 * reaches the same instance through startCommand instead of a new create.
	 */
	static final Map<ComponentName, ServiceController<? extends Service>> running = new HashMap<>();
	/**
	 * Robolectric gives each test a new Application, so controllers kept for an earlier one must
	 * not be reused.
	 */
	static Application runningOn;

	/** Runs each service the app asked to start, as the system does, until none is left. */
	static void runServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (app != runningOn) {
			running.clear();
			runningOn = app;
		}
		// getNextStartedService takes each intent off the queue, and a service started from within
		// startCommand is queued too, so the loop runs it before returning.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			ServiceController<? extends Service> service = running.get(intent.getComponent());
			if (service == null) {
				// The class comes from the intent's component name; asSubclass throws
				// ClassCastException if it is not a Service.
				Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
				service = Robolectric.buildService(type, intent).create();
				running.put(intent.getComponent(), service);
			}
			// withIntent swaps in this start's intent so onStartCommand sees its extras rather
			// than the first start's.
			service.withIntent(intent).startCommand(0, 1);
			// A service that called stopSelf is destroyed and dropped from the map, so its next
			// start creates a fresh instance.
			if (shadowOf(service.get()).isStoppedBySelf()) {
				running.remove(intent.getComponent()).destroy();
			}
			// Runs work posted to the main thread, such as broadcasts sent by the service, before
			// the next queued start.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the activity an intent names, and runs the services it starts. */
	static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		// The intent must name a component; setup drives the activity through create, start and
		// resume.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> activity = Robolectric.buildActivity(type, intent).setup();
		runServices();
		return activity;
	}

	/** The sticky battery broadcast, one extra for each value given; technology is text, the rest whole numbers. */
	static void sendBattery(Map<String, String> values) {
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
		values.forEach((name, value) -> {
			// A null value (an unset property) adds no extra, so the receiver falls back to its
			// default.
			if (value == null) {
				return;
			} else if (BatteryManager.EXTRA_TECHNOLOGY.equals(name)) {
				battery.putExtra(name, value);
			} else {
				// Every name but technology must hold an integer, or Integer.parseInt throws; for
				// example {level=42, technology=Li-ion} gives an int extra 42 and a string extra.
				battery.putExtra(name, Integer.parseInt(value));
			}
		});
		// Sticky, so a receiver registered later still gets this intent when it registers.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Gives the entry name, such as mater40, of the resource the image's drawable was created
	 * from.
	 */
	static String resourceName(ImageView image) {
		return RuntimeEnvironment.getApplication().getResources()
				.getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	/**
	 * The id must name a TextView in the activity's layout, or the cast or getText fails.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Has no assertions, so it fails only on an exception.
	 */
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<? extends Activity> first = open(launcher);
		System.out.println("Launcher: " + text(first.get(), R.id.instaleTitleText));
		System.out.println("  " + text(first.get(), R.id.instaleText));
		first.get().findViewById(R.id.firstCloseBtn).performClick();
		System.out.println("  close pressed, finished: " + first.get().isFinishing());
		first.pause().stop().destroy();

		Map<String, String> values = new HashMap<>();
		// These property names equal the BatteryManager EXTRA_ constants, so each maps straight to
		// a broadcast extra.
		for (String name : new String[] {"level", "scale", "status", "health", "voltage", "temperature", "technology"}) {
			values.put(name, System.getProperty(name));
		}
		// Sent before the widget is placed so its first update reads these values.
		sendBattery(values);
		System.out.println("Battery broadcast: " + values);

		ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));
		int widgetId = home.createWidget(Widget.class, R.layout.widgetlayout);
		runServices();
		View widget = home.getViewFor(widgetId);
		TextView percent = widget.findViewById(R.id.batteryStr);
		// Colour prints as ARGB hex, so black shows as ff000000.
		System.out.println("Widget: \"" + percent.getText() + "\" colour #" + Integer.toHexString(percent.getCurrentTextColor())
				+ ", meter " + resourceName(widget.findViewById(R.id.imgmater))
				+ ", character " + resourceName(widget.findViewById(R.id.imgchar)));

		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			System.out.println("Notification: ticker " + n.tickerText
					+ ", title " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
					+ ", text " + n.extras.getCharSequence(Notification.EXTRA_TEXT)
					+ ", opens " + shadowOf(n.contentIntent).getSavedIntent().getData()
					+ ", cancels on tap: " + ((n.flags & Notification.FLAG_AUTO_CANCEL) != 0));
		}

		widget.findViewById(R.id.imgchar).performClick();
		ActivityController<? extends Activity> details = open(shadowOf(app).getNextStartedActivity());
		System.out.println("Character tapped, opened " + details.get().getLocalClassName() + ":");
		for (int id : new int[] {R.id.healthTxt, R.id.voltageTxt, R.id.technorgyTxt, R.id.tempeTxt, R.id.statusTxt, R.id.levelTxt}) {
			System.out.println("  " + text(details.get(), id));
		}
		details.get().findViewById(R.id.closeBtn).performClick();
		System.out.println("  close pressed, finished: " + details.get().isFinishing());
		details.pause().stop().destroy();

		// Delivers the deletion to the provider directly, as the host would broadcast it; the next
		// line throws NullPointerException if no service stop was requested.
		home.getAppWidgetProviderFor(widgetId).onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		System.out.println("Widget removed, stopped " + shadowOf(app).getNextStoppedService().getComponent().getShortClassName());
	}
}
