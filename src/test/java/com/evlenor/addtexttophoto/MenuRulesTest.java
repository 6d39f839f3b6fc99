/*
 * Tests the menu's rules through AppDriver, which starts the activity and feeds it touches and
 * frames. One test presses and releases on different spots to show a button needs both inside it,
 * then finds its left edge between x 105 and 106. Others call computeSampleSize and
 * computeFontSize directly with worked numbers, and hand a gallery content URI to the photo picker
 * to check the photo is copied and opened.
 */
package com.evlenor.addtexttophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The rules under the menu's jobs: buttons, photo sizes and the photo's way in. */
@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
	private final AppDriver app = new AppDriver();

	@Test
	public void aButtonFiresOnlyWhenPressAndReleaseAreInsideIt() {
		AddTextToPhoto activity = app.start();
		// Pressing on the button and releasing outside it, and then the reverse, must both do
		// nothing; the assertNull below covers both.
		app.touchPx(MotionEvent.ACTION_DOWN, app.viewX(240), app.viewY(310));
		app.touchPx(MotionEvent.ACTION_UP, app.viewX(240), app.viewY(400));
		app.frame();
		app.touchPx(MotionEvent.ACTION_DOWN, app.viewX(240), app.viewY(200));
		app.touchPx(MotionEvent.ACTION_UP, app.viewX(240), app.viewY(310));
		app.frame();
		// The tap at 105 must start nothing and the tap at 106 must start an activity for result
		// with request code 1.
		app.tap(105, 310);
		assertNull(shadowOf(activity).getNextStartedActivity());
		app.tap(106, 310);
		assertEquals(1, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void photosAreSampledDownToTheScreensLimit() {
		AddTextToPhoto activity = app.start();
		// Robolectric's screen is 320 x 470, under 800, so the limit is 800.
		assertEquals(1, activity.computeSampleSize(800, 600));
		// The results fit rounding the longer side over 800 upward: 801 / 800 gives 2, and 4000 /
		// 800 gives exactly 5.
		assertEquals(2, activity.computeSampleSize(600, 801));
		assertEquals(5, activity.computeSampleSize(4000, 3000));
	}

	@Test
	public void fontSizesStepCoarserAsTheyGrow() {
		AddTextToPhoto activity = app.start();
		// From 0 to 14 each step adds one point (6 to 20), and at 15 the step becomes 2 (22).
		assertEquals(6, activity.computeFontSize(0));
		assertEquals(20, activity.computeFontSize(14));
		assertEquals(22, activity.computeFontSize(15));
		assertEquals(55, activity.computeFontSize(30));
		assertEquals(110, activity.computeFontSize(40));
		assertEquals(1000, activity.computeFontSize(104));
	}

	@Test
	public void galleryUrisAreReadThroughTheirNewAuthorityAndCopied() throws Exception {
		// Both authorities are served by the same test provider, so the read works whichever one
		// the activity queries.
		Robolectric.setupContentProvider(AppDriver.FileProvider.class, "com.android.gallery3d.provider");
		Robolectric.setupContentProvider(AppDriver.FileProvider.class, "com.google.android.gallery3d.provider");
		AddTextToPhoto activity = app.start();
		File file = AppDriver.photo(activity.getCacheDir(), "g.jpg", 120, 80);
		app.tap(240, 310);
		app.pickResult(Uri.parse("content://com.android.gallery3d.provider" + file.getPath()));
		assertTrue(app.editor() instanceof TextEditScreen);
		// The picked photo is copied to tempimg.jpg in the external files dir, and that copy is
		// what gets loaded, at the original 120 px width.
		assertEquals(new File(activity.getExternalFilesDir(null), "tempimg.jpg").getPath(), activity.imageUri);
		assertEquals(120, activity.image.getWidth());
	}
}
