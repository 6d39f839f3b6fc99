/*
 * Tests the rules behind the editor's jobs. It maps every bubble button to its shape class and
 * loads every font asset. It checks a speech bubble's resize and corner radius limits, the empty
 * text a shape keeps and the delete prompt on cancel, meme bars that replace only bars, back
 * closing panels before anything else, and PNG kept as PNG. Each test opens the 400 x 300 photo
 * through EditorCase and drives it with AppDriver.
 */
package com.evlenor.addtexttophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/** The rules under the editor's jobs: shape kinds and properties, text kept or dropped, panels. */
@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest extends EditorCase {

	@Test
	public void eachBubbleButtonMakesItsKind() throws Exception {
		open();
		// ids and kinds are parallel arrays of 20, so ids[i] must make kinds[i]. Reordering one
		// means reordering the other.
		int[] ids = {R.id.bubble_speak, R.id.bubble_think, R.id.bubble_splash, R.id.bubble_flower,
				R.id.bubble_square_speak, R.id.bubble_square, R.id.bubble_triangle, R.id.bubble_rounded_square,
				R.id.bubble_circle, R.id.bubble_polygon, R.id.bubble_star, R.id.bubble_concave_star,
				R.id.bubble_arrow, R.id.bubble_double_star, R.id.bubble_speak_arrow, R.id.bubble_heart,
				R.id.bubble_good_job, R.id.bubble_parchment, R.id.bubble_curve_parchment, R.id.bubble_ribbon};
		Class<?>[] kinds = {CalloutArcShape.class, BubbleShape.class, FreeformShape.class, RoundedShape.class,
				SpeechBubble.class, RectShape.class, TriangleShape.class, RoundRectShape.class,
				OvalShape.class, PolygonShape.class, StarShape.class, RoundedStarShape.class,
				ArrowBoxShape.class, CornerShape.class, RoundedCalloutShape.class, CalloutShape2.class,
				FlowerShape.class, IconShapeLeft.class, IconShapeRight.class, CalloutShape.class};
		for (int i = 0; i < ids.length; i++) {
			assertSame(kinds[i], app.addBubble(ids[i]).getClass());
			// OK commits each shape, so the next button adds a new one instead of replacing it,
			// which gives 20 layers.
			app.ok();
		}
		assertEquals(20, screen.layers.size());
		// An id that is not a bubble button maps to -1.
		assertEquals(-1, activity.bubbleIdToIndex(R.id.ok));
	}

	@Test
	public void everyFontOfTheListLoadsFromTheAssets() throws Exception {
		open();
		app.tap(90, 680);
		app.type("Fonts");
		// Positions 1 to 10 of the 11 entries are each loaded, leaving germania.otf as the last
		// choice.
		for (int i = 1; i < 11; i++) {
			app.tap(427, screen.panelOffsetY + 30);
			activity.listView.performItemClick(null, i, i);
			app.frame();
			assertNotEquals("default", screen.currentText.fontName);
			assertNotNull(screen.currentText.typeface);
		}
		assertEquals("germania.otf", screen.currentText.fontName);
	}

	@Test
	public void aSpeechBubbleResizesFromWhereItStands() throws Exception {
		open();
		ShapeItem bubble = app.addBubble(R.id.bubble_square_speak);
		app.ok();
		app.tapShape(bubble);
		float left = bubble.bounds.left;
		float width = bubble.bounds.width();
		// Drags handle point 1 by 20 view pixels to the right. The left edge stays put while the
		// width grows by about 25, within 3.
		app.dragPx(app.photoToViewX(bubble.pointX[1]), app.photoToViewY(bubble.pointY[1]), 20, 0);
		assertEquals(left, bubble.bounds.left, 0);
		assertEquals(width + 25, bubble.bounds.width(), 3);
	}

	@Test
	public void aCornerRadiusAcceptsZeroIsCappedAtHalfTheWidthAndRefusesText() throws Exception {
		open();
		SpeechBubble bubble = (SpeechBubble) app.addBubble(R.id.bubble_square_speak);
		app.ok();
		app.tapShape(bubble);
		// A tap 50 dp right of point 0 opens the corner radius dialog.
		app.tapPx(app.photoToViewX(bubble.pointX[0]) + activity.dpToPx(50), app.photoToViewY(bubble.pointY[0]));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText value = dialog.findViewById(R.id.sides);
		value.setText("x");
		app.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// Non-numeric input keeps the dialog open with this error, while 0 is accepted and closes
		// it.
		assertEquals("-1 < Corner radius < 1000", value.getError().toString());
		value.setText("0");
		app.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, bubble.cornerScale, 0);
		assertFalse(dialog.isShowing());
		bubble.setCornerRatio(20);
		app.tapPx(app.photoToViewX(bubble.pointX[0]) + activity.dpToPx(50), app.photoToViewY(bubble.pointY[0]));
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.sides)).setText("500");
		app.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// 500 is capped at half the bubble's width, truncated to an int.
		assertEquals((int) (bubble.bounds.width() / 2), bubble.cornerScale, 0);
	}

	@Test
	public void aShapeKeepsAnEmptyTextAndCancelOnItAsksToDeleteIt() throws Exception {
		open();
		ShapeItem kept = app.addBubble(R.id.bubble_circle);
		app.ok();
		app.frame();
		assertEquals(1, screen.textItems.size());
		// A shape keeps an empty text after OK, and that text counts as an item.
		assertEquals("", kept.text.lines[0]);

		ShapeItem asked = app.addBubble(R.id.bubble_star);
		app.click(activity.textPanel.findViewById(R.id.cancel));
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// No keeps the shape and clears pendingLayer, while yes removes the shape and leaves only
		// the first one.
		app.click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertTrue(screen.layers.contains(asked));
		assertNull(screen.pendingLayer);

		app.click(activity.textPanel.findViewById(R.id.cancel));
		confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		app.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(screen.layers.contains(asked));
		assertEquals(1, screen.layers.size());
		assertEquals(1, screen.textItems.size());
	}

	@Test
	public void memeBarsReplaceOnlyEarlierBars() throws Exception {
		open();
		app.tap(90, 680);
		app.type("Mine");
		app.ok();
		app.tap(240, 680);
		app.tap(240, 680);
		// The two bars are added after Mine, which stays first. Only the bars count as layers.
		assertEquals(3, screen.textItems.size());
		assertEquals("Mine", ((TextStyle) screen.textItems.get(0)).lines[0]);
		assertEquals(2, screen.layers.size());
	}

	@Test
	public void backFirstClosesPanelsAndClearsASelection() throws Exception {
		open();
		ShapeItem box = app.addBubble(R.id.bubble_square);
		app.type("Box");
		app.tap(427, screen.panelOffsetY + 30);
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
		activity.onBackPressed();
		app.frame();
		// The first back hides the list.
		assertEquals(View.GONE, activity.listView.getVisibility());
		app.ok();
		app.tapShape(box);
		assertTrue(screen.hasSelection);
		activity.onBackPressed();
		app.frame();
		// With a shape selected, back clears the selection, stays on the editor and shows no
		// dialog.
		assertFalse(screen.hasSelection);
		assertSame(screen, activity.getScreen());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aPngPhotoIsSavedAsPng() throws Exception {
		screen = app.openPhoto("photo.png", 200, 100);
		// The mime type comes from the PNG file, and the save, after bars give it content, keeps
		// the .png extension.
		assertEquals("image/png", app.activity.mimeType);
		app.tap(240, 680);
		app.tap(315, 680);
		assertTrue(screen.savedPath.endsWith(".png"));
		assertTrue(new File(screen.savedPath).isFile());
	}
}
