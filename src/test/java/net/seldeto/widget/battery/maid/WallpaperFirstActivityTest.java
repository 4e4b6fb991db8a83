/*
 * Checks that the launch intent opens WallpaperFirstActivity, that its title and instructions
 * carry the app name, and that its close button finishes it.
 */
package net.seldeto.widget.battery.maid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFirstActivityTest {

	@Test
	public void launcherShowsTitleAndInstructionsAndCloses() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String name = app.getString(R.string.app_name);
		Activity first = Phone.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();

		assertTrue(first instanceof WallpaperFirstActivity);
		assertEquals("-" + name + "【汉化：林小雨】", Phone.text(first, R.id.instaleTitleText));
		// Only containment is checked, so the instruction wording may change around the name.
		assertTrue(Phone.text(first, R.id.instaleText).contains(name));
		first.findViewById(R.id.firstCloseBtn).performClick();
		assertTrue(first.isFinishing());
	}
}
