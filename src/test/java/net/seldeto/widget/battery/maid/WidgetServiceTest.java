/*
 * Tests that WidgetService binds to itself, that a battery broadcast starts WidgetService, and
 * that WidgetService and WidgetActivityService unregister every receiver they registered once
 * destroyed.
 */
package net.seldeto.widget.battery.maid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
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

@RunWith(RobolectricTestRunner.class)
public class WidgetServiceTest {

	@Test
	public void bindingHandsBackTheSameService() {
		WidgetService service = Robolectric.buildService(WidgetService.class).create().get();
		WidgetService.ServiceBinder binder = (WidgetService.ServiceBinder) service.onBind(new Intent());
		assertSame(service, binder.getService());
	}

	@Test
	public void batteryReceiverStartsTheWidgetService() {
		Application app = RuntimeEnvironment.getApplication();
		// Even a broadcast with no extras must start WidgetService.
		Phone.sendBattery(Map.of());
		assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void servicesLetGoOfTheBatteryWhenDestroyed() {
		Application app = RuntimeEnvironment.getApplication();
		Phone.sendBattery(Map.of(BatteryManager.EXTRA_LEVEL, "42", BatteryManager.EXTRA_SCALE, "100"));
		// Counted after the broadcast, so receivers declared in the manifest form the baseline.
		int manifestReceivers = shadowOf(app).getRegisteredReceivers().size();
		// Started twice before destroy, so a receiver registered on each start and only once
		// unregistered would leave the count higher.
		Robolectric.buildService(WidgetService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		Robolectric.buildService(WidgetActivityService.class).create().startCommand(0, 1).startCommand(0, 2).destroy();
		shadowOf(app.getMainLooper()).idle();
		assertEquals(manifestReceivers, shadowOf(app).getRegisteredReceivers().size());
	}
}
