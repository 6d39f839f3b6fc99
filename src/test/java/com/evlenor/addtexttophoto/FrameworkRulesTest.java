/*
 * Tests framework rules that the editor relies on. GameView refuses out-of-range zoom and pans
 * that would lose the photo. PhotoRenderer's layoutText inverts measureTextBounds for every
 * alignment, and a cached typeface does not leak into a later plain measure. TouchRecorder ignores
 * a second finger, and ObjectPool keeps one released object. Most tests reach these classes
 * through the activity that AppDriver starts, while the pool and recorder are built directly.
 */
package com.evlenor.addtexttophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

import com.pellania.game.android.GameView;
import com.pellania.game.android.ObjectPool;
import com.pellania.game.android.PhotoRenderer;
import com.pellania.game.android.TouchRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The framework's rules that zoom, pan, text handles and input rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {
	private final AppDriver app = new AppDriver();

	@Test
	public void zoomAndPanKeepThePhotoUsable() throws Exception {
		app.openPhoto(400, 300);
		GameView view = app.activity.gameView;
		Rect before = new Rect(view.destRect);
		// Widths of 63 and 400 * 32 + 1 = 12801 are both refused, leaving destRect unchanged.
		view.resizeDest(160, 210, 63);
		view.resizeDest(160, 210, 400 * 32 + 1);
		assertEquals(before, view.destRect);
		// Pans that would leave only 9 pixels of the photo inside the view are refused on each
		// axis.
		view.setDestPosition(view.getWidth() - 9, before.top);
		assertEquals(before.left, view.destRect.left);
		view.setDestPosition(before.left, -before.height() + 9);
		assertEquals(before.top, view.destRect.top);
		// Resizing to 640 wide with a -1 centre keeps the previous centre, within 1 pixel.
		view.resizeDest(-1, -1, 640);
		assertEquals(640, view.destRect.width());
		assertEquals(before.centerX(), view.destRect.centerX(), 1);
	}

	@Test
	public void layingOutTextUndoesMeasuringItForEachAlignment() {
		PhotoRenderer renderer = (PhotoRenderer) app.start().getGraphics();
		for (Paint.Align align : Paint.Align.values()) {
			TextStyle style = new TextStyle();
			style.lines = new String[] {"one", "three"};
			style.textSize = 40;
			style.align = align;
			style.originX = 200;
			style.originY = 100;
			renderer.measureTextBounds(style);
			// Two lines at size 40 give a height of 2 * 36 + 12 = 84.
			assertEquals(2 * 36 + 12, style.bounds.height());
			// The origin is cleared, so layoutText must recover (200, 100) from the bounds alone.
			style.originX = style.originY = 0;
			renderer.layoutText(style);
			assertEquals(align.toString(), 200, style.originX, 1);
			assertEquals(100, style.originY);
		}
	}

	@Test
	public void measuringAPlainTextAfterAFontedOneUsesThePlainFace() {
		AddTextToPhoto activity = app.start();
		PhotoRenderer renderer = (PhotoRenderer) activity.getGraphics();
		TextStyle plain = new TextStyle();
		plain.lines = new String[] {"Wide words"};
		plain.textSize = 40;
		renderer.measureTextBounds(plain);
		int width = plain.bounds.width();
		TextStyle fonted = new TextStyle();
		fonted.copyFrom(plain);
		fonted.fontName = "digital.ttf";
		fonted.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/digital.ttf");
		renderer.measureTextBounds(fonted);
		// The fonted face measures differently, and re-measuring the plain style must return its
		// first width.
		assertNotEquals(width, fonted.bounds.width());
		renderer.measureTextBounds(plain);
		assertEquals(width, plain.bounds.width());
	}

	@Test
	public void aSecondFingerLeavesNoEventInTheSingleTouchRecorder() {
		View view = new View(RuntimeEnvironment.getApplication());
		TouchRecorder recorder = new TouchRecorder(view, 1, 1, 0, 0);
		// The second action is a pointer-down for index 1, with the index shifted into the action
		// bits.
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
		for (int action : actions) {
			MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
			// The first drain hands the press to the game; the second returns it to the pool.
			assertEquals(action == MotionEvent.ACTION_DOWN ? 1 : 0, recorder.drainEvents().size());
			recorder.drainEvents();
		}
	}

	@Test
	public void poolsHandBackTheLastReleasedAndDropOverflow() {
		// Built with a factory and a size of 1. After releasing two objects, only the first is
		// handed back, and the next obtain makes a new one.
		ObjectPool pool = new ObjectPool(Object::new, 1);
		Object first = pool.obtain();
		Object second = pool.obtain();
		pool.release(first);
		pool.release(second);
		assertSame(first, pool.obtain());
		assertNotSame(second, pool.obtain());
	}
}
