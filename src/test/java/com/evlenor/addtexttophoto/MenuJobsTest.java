/*
 * Tests the jobs that start on the menu: the sound toggle and its stored setting, loading a picked
 * image with its EXIF turn, unreadable or missing picks, taking a camera photo, opening a shared
 * image, the storage warning and leaving. Picks and camera results are answered through AppDriver
 * and its FileProvider, and finishImageTask runs the background decode before the screen is
 * checked. Request code 1 is the pick and 2 is the camera.
 */
package com.evlenor.addtexttophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

/** The jobs that start on the menu: sound, load, take and receive a photo, leave. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
	private final AppDriver app = new AppDriver();
	private int clicks;

	@Test
	public void soundButtonFlipsTheSettingKeepsItAndSilencesTheClick() {
		AddTextToPhoto activity = app.start();
		// Replaces the click sound with a counter, so clicks counts each sound played.
		EditorStyles.click = volume -> clicks++;
		app.tap(240, 535);
		assertFalse(activity.soundOn);
		assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("soundOn", true));
		// Turning sound off still plays its click, because sound was on at the time.
		assertEquals(1, clicks);
		app.tap(240, 535);
		assertTrue(activity.soundOn);
		assertEquals("no click while the sound was off", 1, clicks);
		app.tap(240, 535);
		// The third tap stores false again, and a fresh start reads it.
		assertFalse("a new start reads the kept setting", app.start().soundOn);
	}

	@Test
	public void loadPhotoPicksAnImageAndOpensItTurnedAsItsExifSays() throws Exception {
		AddTextToPhoto activity = app.start();
		File file = AppDriver.photo(activity.getExternalFilesDir(null), "turned.jpg", 800, 600);
		ExifInterface exif = new ExifInterface(file.getPath());
		// A 90 degree turn makes the 800 x 600 file open 600 wide and 800 high.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		app.tap(240, 310);
		ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(1, started.requestCode);
		app.pickResult(file);
		app.editor();
		assertEquals(600, activity.image.getWidth());
		assertEquals(800, activity.image.getHeight());
	}

	@Test
	public void anUnreadableImageReturnsTheMenuToItsMenuState() throws Exception {
		AddTextToPhoto activity = app.start();
		File file = new File(activity.getExternalFilesDir(null), "notes.jpg");
		try (FileWriter out = new FileWriter(file)) {
			out.write("not an image");
		}
		app.tap(240, 310);
		app.pickResult(file);
		app.frame();
		MenuScreen menu = (MenuScreen) activity.getScreen();
		// The screen stays in Loading until the task runs, then returns to Menu on the same
		// screen.
		assertEquals(MenuState.Loading, menu.state);
		app.finishImageTask();
		assertEquals(MenuState.Menu, menu.state);
		assertTrue(activity.getScreen() == menu);
	}

	@Test
	public void aPickWithoutARowOrAPathReturnsTheMenuToItsMenuState() {
		AddTextToPhoto activity = app.start();
		for (String path : new String[] {"/empty", "/null"}) {
			app.tap(240, 310);
			// /empty gives no row and /null a null path, and both end back in Menu.
			app.pickResult(Uri.parse("content://" + AppDriver.PICKER + path));
			app.finishImageTask();
			assertEquals(path, MenuState.Menu, ((MenuScreen) activity.getScreen()).state);
		}
	}

	@Test
	public void takePhotoHasTheCameraWriteUnderPicturesAndOpensThatFile() throws Exception {
		AddTextToPhoto activity = app.start();
		app.tap(240, 400);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		assertEquals(2, started.requestCode);
		// The app names the output file itself. The test writes a photo there and returns null
		// data, so the editor opens that file.
		File output = new File(((Uri) started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		assertEquals(pictures, output.getParentFile());
		AppDriver.photo(pictures, output.getName(), 640, 480);
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
		app.editor();
		assertEquals(640, activity.image.getWidth());
	}

	@Test
	public void aSharedImageOpensInTheEditor() throws Exception {
		File file = AppDriver.photo(RuntimeEnvironment.getApplication().getCacheDir(), "s.jpg", 300, 200);
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + AppDriver.PICKER + file.getPath()));
		AddTextToPhoto activity = app.start(send);
		assertTrue(app.editor() instanceof TextEditScreen);
		assertEquals(300, activity.image.getWidth());
	}

	@Test
	public void withoutSharedStorageLoadAndTakeWarnForFourSeconds() {
		AddTextToPhoto activity = app.start();
		// Unknown storage makes getExternalFilesDir return null, so both buttons start nothing and
		// show the warning.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNKNOWN);
		assertNull(activity.getExternalFilesDir(null));
		app.tap(240, 310);
		app.tap(240, 400);
		assertNull(shadowOf(activity).getNextStartedActivity());
		MenuScreen menu = (MenuScreen) activity.getScreen();
		assertTrue(menu.showSdWarning);
		app.frame(3.9f);
		assertTrue(menu.showSdWarning);
		// The warning lasts between 3.9 and 4.1 seconds.
		app.frame(0.2f);
		assertFalse(menu.showSdWarning);
	}

	@Test
	public void backOnTheMenuClosesTheApp() {
		AddTextToPhoto activity = app.start();
		// On the menu, back finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
