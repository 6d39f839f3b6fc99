/*
 * Tests the editor's jobs from the user's side: typing and committing text, the style lists,
 * colour and shadow and outline pickers, meme bars, save, share, back and the banner layout.
 * Actions use AppDriver taps in logical units, with the bottom bar at y 680 and the text toolbar
 * at panelOffsetY + 30. Whether something was drawn is judged by counting near-colour pixels in
 * scratchBitmap or in the saved file, inside a text's bounds.
 */
package com.evlenor.addtexttophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The jobs on the editor screen. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest extends EditorCase {

	/** A 400 x 300 photo (light left half, dark right half) with "text" typed as a new text. */
	private void typed(String text) throws Exception {
		// The tap at (90, 680) starts a new text, and typing then fills the input.
		open();
		app.tap(90, 680);
		app.type(text);
	}

	/** How many pixels of the bitmap inside rect are near the colour. */
	private static int count(Bitmap bitmap, Rect rect, int color) {
		int found = 0;
		// Both loops clamp to the bitmap, so a rect reaching past an edge reads only pixels that
		// exist.
		for (int x = Math.max(0, rect.left); x < Math.min(bitmap.getWidth(), rect.right); x++) {
			for (int y = Math.max(0, rect.top); y < Math.min(bitmap.getHeight(), rect.bottom); y++) {
				int pixel = bitmap.getPixel(x, y);
				// Each channel must be within 23 of the target. For 0xFF333333, which is (51, 51,
				// 51), a pixel of (70, 40, 60) counts, but (75, 51, 51) does not.
				if (Math.abs(Color.red(pixel) - Color.red(color)) < 24 && Math.abs(Color.green(pixel) - Color.green(color)) < 24
						&& Math.abs(Color.blue(pixel) - Color.blue(color)) < 24) {
					found++;
				}
			}
		}
		return found;
	}

	private void pickColor(int color) {
		((ColorPicker) activity.dialog.findViewById(R.id.picker)).setColor(color);
		// setColor must come first, because the positive button is what applies the picker's
		// colour.
		app.click(activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	@Test
	public void newTextShowsOnThePhotoWhileTypingAndOkKeepsIt() throws Exception {
		typed("Hello");
		assertEquals(View.VISIBLE, activity.textPanel.getVisibility());
		assertEquals("Hello", screen.currentText.lines[0]);
		// More than 50 matching pixels inside the text's bounds show the text was already drawn
		// before OK.
		assertTrue("dark text on the light half", count(activity.scratchBitmap, screen.currentText.bounds, 0xFF333333) > 50);
		app.ok();
		assertEquals(1, screen.textItems.size());
		// OK moves the text into textItems and leaves currentText with no lines.
		assertEquals(0, screen.currentText.lines.length);
	}

	@Test
	public void cancelOrOkOnAnEmptyFieldDropTheText() throws Exception {
		typed("Gone");
		app.click(activity.textPanel.findViewById(R.id.cancel));
		assertEquals(0, screen.textItems.size());
		assertEquals(0, screen.currentText.lines.length);
		app.tap(90, 680);
		app.type("");
		app.ok();
		assertEquals(0, screen.textItems.size());
		// OK on an empty field keeps no item, and the current text's order falls back to -1.
		assertEquals(-1, screen.currentText.order);
	}

	@Test
	public void theListToolbarSetsFontSizeAndAlignment() throws Exception {
		typed("Style");
		// The button at x 427 opens an 11-entry list, and position 3 loads comic_neue_sans.ttf
		// with its typeface.
		app.tap(427, screen.panelOffsetY + 30);
		assertEquals(11, activity.listView.getAdapter().getCount());
		activity.listView.performItemClick(null, 3, 3);
		app.frame();
		assertEquals("comic_neue_sans.ttf", screen.currentText.fontName);
		assertNotNull(screen.currentText.typeface);
		app.tap(202, screen.panelOffsetY + 30);
		// The size list has 105 entries, and position 50 sets size 210. The button at x 352 opens
		// three alignments, where position 2 is RIGHT.
		assertEquals(105, activity.listView.getAdapter().getCount());
		activity.listView.performItemClick(null, 50, 50);
		app.frame();
		assertEquals(210, screen.currentText.textSize);
		app.tap(352, screen.panelOffsetY + 30);
		assertEquals(3, activity.listView.getAdapter().getCount());
		activity.listView.performItemClick(null, 2, 2);
		app.frame();
		assertEquals(Paint.Align.RIGHT, screen.currentText.align);
	}

	@Test
	public void colourShadowAndOutlineComeFromThePickerAndSeekBar() throws Exception {
		typed("Style");
		// The button at x 277 opens the colour picker for the text colour.
		app.tap(277, screen.panelOffsetY + 30);
		pickColor(Color.GREEN);
		assertEquals(Color.GREEN, screen.currentText.textColor);

		app.tap(52, screen.panelOffsetY + 30);
		SeekBar bar = activity.optionsPanel.findViewById(R.id.seekbar);
		// The shadow bar's maximum follows the text size, as textSize / 6.
		assertEquals(screen.currentText.textSize / 6, bar.getMax());
		// Calls the listener directly with fromUser true, as a user drag would.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
		assertEquals(5, screen.currentText.shadowOffset);
		app.click(activity.optionsPanel.findViewById(R.id.cpicker));
		pickColor(Color.RED);
		assertEquals(Color.RED, screen.currentText.shadowColor);

		// Back closes the shadow panel before the outline button at x 127 opens its own.
		activity.onBackPressed();
		app.frame();
		app.tap(127, screen.panelOffsetY + 30);
		assertEquals(18, bar.getMax());
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 12, true);
		assertEquals(12, screen.currentText.strokeWidth);
		app.click(activity.optionsPanel.findViewById(R.id.cpicker));
		pickColor(Color.BLUE);
		assertEquals(Color.BLUE, screen.currentText.strokeColor);
		// The shadow and outline picks leave the text colour green.
		assertEquals(Color.GREEN, screen.currentText.textColor);
	}

	@Test
	public void memeBarsPutTwoBlackBarsWithWhiteTextAndReplaceEarlierOnes() throws Exception {
		open();
		app.tap(240, 680);
		// A second tap on the bars replaces the first pair, so there are still two layers and two
		// texts.
		app.tap(240, 680);
		app.frame();
		assertEquals(2, screen.layers.size());
		assertEquals(2, screen.textItems.size());
		TextStyle top = (TextStyle) screen.textItems.get(0);
		TextStyle bottom = (TextStyle) screen.textItems.get(1);
		assertEquals("Text 1", top.lines[0]);
		assertEquals("Text 2", bottom.lines[0]);
		assertEquals(Color.BLACK, top.shape.fillColor);
		assertTrue("white text on the top bar", count(activity.scratchBitmap, top.bounds, Color.WHITE) > 50);
		// The bars span the photo, with the top at 0 and the bottom at the photo height of 300.
		assertTrue(bottom.shape.bounds.bottom == 300 && top.shape.bounds.top == 0);
	}

	@Test
	public void saveWritesTheEditedPhotoUnderPictures() throws Exception {
		typed("Saved");
		app.ok();
		// Copied so the check uses the bounds as they were before saving.
		Rect text = new Rect(((TextStyle) screen.textItems.get(0)).bounds);
		app.tap(315, 680);
		File saved = new File(screen.savedPath);
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AddTextToPhoto");
		assertEquals(dir, saved.getParentFile());
		// The name is AddTextToPhoto followed by six dash-separated numbers in brackets and .jpg.
		assertTrue(saved.getName().matches("AddTextToPhoto\\(\\d+-\\d+-\\d+-\\d+-\\d+-\\d+\\)\\.jpg"));
		Bitmap bitmap = BitmapFactory.decodeFile(saved.getPath());
		// Saved at the photo's 400 pixel width, not at the view's size.
		assertEquals(400, bitmap.getWidth());
		assertTrue(count(bitmap, text, 0xFF333333) > 50);
		assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedSaveIsNeitherReportedNorShared() throws Exception {
		typed("Lost");
		app.ok();
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		// A plain file with the folder's name makes creating that folder fail.
		assertTrue("a file where the folder should be", new File(pictures, "AddTextToPhoto").createNewFile());
		app.tap(315, 680);
		assertNull(ShadowToast.getTextOfLatestToast());
		// A failed save shows no toast and keeps saved false. Share at x 390 then starts nothing.
		assertFalse(screen.saved);
		app.tap(390, 680);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareSavesFirstAndOffersTheFileThroughAChooser() throws Exception {
		typed("Shared");
		app.ok();
		app.tap(390, 680);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// Share saves first and streams the saved file's own path.
		assertEquals(screen.savedPath, stream.getPath());
		assertTrue(new File(screen.savedPath).isFile());
	}

	@Test
	public void backAsksBeforeLeavingWorkAndYesReturnsToTheMenu() throws Exception {
		typed("Work");
		app.ok();
		activity.onBackPressed();
		app.frame();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		app.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		// No keeps the editor in Ready. Yes needs an extra frame before the menu screen is
		// current.
		assertEquals(EditState.Ready, screen.state);
		activity.onBackPressed();
		app.frame();
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		app.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		app.frame();
		assertTrue(activity.getScreen() instanceof MenuScreen);
	}

	@Test
	public void backOnAnEmptyEditorReturnsToTheMenu() throws Exception {
		open();
		app.activity.onBackPressed();
		app.frame();
		assertTrue(app.activity.getScreen() instanceof MenuScreen);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theBannerSitsBelowTheGameView() {
		activity = app.start();
		// The banner is child 1 of root, and its BELOW rule holds the GameView's id.
		View banner = activity.root.getChildAt(1);
		assertTrue(banner instanceof AdView);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(activity.gameView.getId(), params.getRules()[RelativeLayout.BELOW]);
	}
}
