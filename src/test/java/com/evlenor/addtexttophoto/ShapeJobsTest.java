/*
 * Drives the editor with taps and drags in view pixels and checks the state of its layers and
 * texts. Positions kept in photo coordinates are turned into view pixels with photoToViewX and
 * photoToViewY before touching. The helpers bubble, select and dragHandle build on one another: a
 * shape is added and confirmed, then selected by its body, then its numbered handles are dragged.
 * Toolbar taps at y 37 are read back by what they change: 277 fill, 202 outline, 127 recentre, 52
 * edit, 352 delete, 427 deselect.
 */
package com.evlenor.addtexttophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Handles, zoom and pan, bubbles and shapes on the editor. */
@RunWith(RobolectricTestRunner.class)
public class ShapeJobsTest extends EditorCase {

	/** Adds the bubble of the given button with the text typed into it and kept. */
	private ShapeItem bubble(int buttonId, String text) {
		// The shape is returned before typing, so the caller holds the same object whose text is
		// then typed and kept.
		ShapeItem shape = app.addBubble(buttonId);
		app.type(text);
		app.ok();
		return shape;
	}

	/** Selects a shape by tapping its body. */
	private void select(ShapeItem shape) {
		app.tapShape(shape);
		// A tap that hits the shape must make it the editor's active layer and set the selection
		// flag.
		assertSame(shape, screen.editor.activeLayer);
		assertTrue(screen.hasSelection);
	}

	private void dragHandle(ShapeItem shape, int handle, float dx, float dy) {
		// pointX and pointY hold the handle in photo coordinates, so they are mapped to view
		// pixels first.
		app.dragPx(app.photoToViewX(shape.pointX[handle]), app.photoToViewY(shape.pointY[handle]), dx, dy);
	}

	@Test
	public void textHandlesResizeRotateAndMoveAndATapEditsAPlacedText() throws Exception {
		open();
		app.tap(90, 680);
		app.type("Hello");
		Rect frame = new Rect(screen.editor.selectionRect);
		int size = screen.currentText.textSize;
		// Dragging from just outside the bottom-right corner of the selection frame grows the
		// text, and the top-right corner turns it.
		app.dragPx(frame.right + 5, frame.bottom + 5, 20, 20);
		assertTrue(screen.currentText.textSize > size);

		frame.set(screen.editor.selectionRect);
		app.dragPx(frame.right + 5, frame.top - 5, -10, -40);
		assertNotEquals(0, screen.currentText.ownRotationDegrees);

		int left = screen.currentText.originX;
		frame.set(screen.editor.selectionRect);
		app.dragPx(frame.centerX(), frame.centerY(), 16, 0);
		// A 16 px drag in the view moves originX by 20 photo pixels, a scale of 1.25 in this
		// setup; the 20 to 25 checks below follow the same ratio.
		assertEquals(left + 20, screen.currentText.originX);

		app.ok();
		assertEquals(1, screen.textItems.size());
		Rect text = ((TextStyle) screen.textItems.get(0)).bounds;
		// Tapping a placed text takes it out of textItems and reopens it in the text panel with
		// its words in the input.
		app.tapPx(app.photoToViewX(text.centerX()), app.photoToViewY(text.centerY()));
		assertEquals(0, screen.textItems.size());
		assertEquals("Hello", ((EditText) activity.textPanel.findViewById(R.id.topinp)).getText().toString());
		assertEquals(View.VISIBLE, activity.textPanel.getVisibility());
	}

	@Test
	public void dragPansAndPinchZoomsThePhoto() throws Exception {
		open();
		Rect shown = new Rect(activity.gameView.destRect);
		app.dragPx(100, 200, 30, 20);
		assertEquals(shown.left + 30, activity.gameView.destRect.left);
		assertEquals(shown.top + 20, activity.gameView.destRect.top);

		app.tap(90, 680);
		app.type("Stay");
		app.ok();
		Rect text = ((TextStyle) screen.textItems.get(0)).bounds;
		shown.set(activity.gameView.destRect);
		// A drag that starts on a text pans the photo instead of counting as a tap, so the text
		// stays placed.
		app.dragPx(app.photoToViewX(text.centerX()), app.photoToViewY(text.centerY()), -30, -20);
		assertEquals(shown.left - 30, activity.gameView.destRect.left);
		assertEquals("a drag up and to the left is no tap on the text", 1, screen.textItems.size());

		int width = activity.gameView.destRect.width();
		app.touchPx(MotionEvent.ACTION_DOWN, 120, 200);
		app.frame();
		// The second finger lands 60 px from the first; the pointer index is shifted in so it
		// counts as pointer 1.
		app.touch2Px(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 200, 180, 200);
		app.frame();
		for (int i = 1; i <= 4; i++) {
			app.touch2Px(MotionEvent.ACTION_MOVE, 120 - 10 * i, 200, 180 + 10 * i, 200);
			app.frame();
		}
		// After four moves the fingers are 40 and 220, 180 px apart, three times the starting
		// spread; the photo must grow by more than half.
		assertTrue(activity.gameView.destRect.width() > width * 3 / 2);
	}

	@Test
	public void aBubbleTakesACentredTextAndItsHandlesTurnResizeBendAndMoveIt() throws Exception {
		open();
		app.addBubble(R.id.bubble_speak);
		// The speak bubble becomes the first layer and is linked to the text being typed, which is
		// centred in it to within 2 px.
		assertTrue(screen.layers.get(0) instanceof CalloutArcShape);
		CalloutArcShape shape = (CalloutArcShape) screen.layers.get(0);
		assertSame(shape, screen.currentText.shape);
		app.type("Hi");
		assertEquals(shape.bounds.centerX(), screen.currentText.bounds.centerX(), 2);
		app.ok();
		select(shape);

		float width = shape.bounds.width();
		dragHandle(shape, 1, 20, 0);
		assertEquals(width + 25, shape.bounds.width(), 3);

		int tailX = shape.pointX[3];
		dragHandle(shape, 3, -20, 20);
		assertNotEquals(tailX, shape.pointX[3]);

		float left = shape.bounds.left;
		// Grabbing 4 photo pixels inside the left edge of the path, at its vertical centre, moves
		// the whole shape rather than a handle.
		app.dragPx(app.photoToViewX((int) shape.pathBounds.left + 4), app.photoToViewY((int) shape.pathBounds.centerY()), 20, 8);
		assertEquals(left + 25, shape.bounds.left, 2);

		dragHandle(shape, 0, -30, -30);
		assertTrue(shape.rotationDegrees > 10);
		// Turning handle 0 also sets the text's shape rotation to the same angle.
		assertEquals(shape.rotationDegrees, shape.text.shapeRotationDegrees);
	}

	@Test
	public void theInnerHandleOfAStarSetsItsRadiusFromItsDistanceInAnyDirection() throws Exception {
		open();
		StarShape star = (StarShape) bubble(R.id.bubble_star, "");
		select(star);
		dragHandle(star, 6, 0, -30);
		assertTrue(star.handleY[0] < 170);
		// The radius must equal the distance of handle 0 from the point (140, 140), whatever way
		// the handle was moved.
		assertEquals(Math.hypot(star.handleX[0] - 140, star.handleY[0] - 140), star.radius, 1);

		// Deselects the star so the next bubble can be added and selected on its own.
		app.tap(427, 37);
		RoundedStarShape rounded = (RoundedStarShape) bubble(R.id.bubble_concave_star, "");
		select(rounded);
		dragHandle(rounded, 6, 0, -30);
		assertTrue(rounded.handleY[0] < 170);
		assertEquals(Math.hypot(rounded.handleX[0] - 140, rounded.handleY[0] - 140), rounded.radius, 1);
	}

	@Test
	public void theExtraHandleOfAPolygonOpensItsSidesAndRefusesOutOfRangeInput() throws Exception {
		open();
		PolygonShape polygon = (PolygonShape) bubble(R.id.bubble_polygon, "Six");
		select(polygon);
		// The polygon's extra handle sits 50 dp to the right of point 0 in the view; tapping it
		// opens the sides dialog.
		app.tapPx(app.photoToViewX(polygon.pointX[0]) + activity.dpToPx(50), app.photoToViewY(polygon.pointY[0]));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText sides = dialog.findViewById(R.id.sides);
		assertEquals(String.valueOf(polygon.sides), sides.getText().toString());
		sides.setText("2");
		app.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		// A value of 2 is refused with an error and the dialog stays open; 7 is then accepted and
		// closes it.
		assertEquals("2 < Sides < 1000", sides.getError().toString());
		assertTrue(dialog.isShowing());
		sides.setText("7");
		app.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(7, polygon.sides);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theShapeToolbarColoursRecentresEditsAndDeletes() throws Exception {
		open();
		ShapeItem box = bubble(R.id.bubble_square, "Box");
		select(box);
		app.tap(277, 37);
		((ColorPicker) activity.dialog.findViewById(R.id.picker)).setColor(Color.YELLOW);
		app.click(activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Color.YELLOW, box.fillColor);
		app.tap(202, 37);
		((ColorPicker) activity.dialog.findViewById(R.id.picker)).setColor(Color.RED);
		app.click(activity.dialog.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Color.RED, box.outlineColor);

		// A hand-set offset gives the recentre button something to clear.
		box.deltaX = 30;
		app.tap(127, 37);
		assertEquals(0, box.deltaX);
		assertEquals(box.bounds.centerX(), box.text.bounds.centerX(), 2);

		app.tap(52, 37);
		assertFalse(screen.hasSelection);
		// The edit button drops the selection and reopens the bubble's text in the panel.
		assertEquals("Box", screen.currentText.lines[0]);
		assertEquals(View.VISIBLE, activity.textPanel.getVisibility());
		app.ok();

		select(box);
		app.tap(427, 37);
		assertFalse(screen.hasSelection);

		select(box);
		app.tap(352, 37);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Deleting after confirmation removes both the shape and its text.
		app.click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, screen.layers.size());
		assertEquals(0, screen.textItems.size());
	}
}
