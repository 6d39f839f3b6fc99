package com.evlenor.addtexttophoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Paint;
import android.graphics.Rect;

import com.pellania.game.android.GameView;
import com.pellania.game.android.ObjectPool;
import com.pellania.game.android.PhotoRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The framework's rules that zoom, pan, text handles and input rest on. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkRulesTest {
	private final AppDriver app = new AppDriver();

	@Test
	public void zoomAndPanKeepThePhotoUsable() throws Exception {
		app.openPhoto(400, 300);
		GameView view = app.activity.gameView;
		Rect before = new Rect(view.destRect);
		view.resizeDest(160, 210, 63);
		view.resizeDest(160, 210, 400 * 32 + 1);
		assertEquals(before, view.destRect);
		view.setDestPosition(view.getWidth() - 9, before.top);
		assertEquals(before.left, view.destRect.left);
		view.setDestPosition(before.left, -before.height() + 9);
		assertEquals(before.top, view.destRect.top);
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
			style.marginLeft = 200;
			style.marginTop = 100;
			renderer.measureTextBounds(style);
			assertEquals(2 * 36 + 12, style.bounds.height());
			style.marginLeft = style.marginTop = 0;
			renderer.layoutText(style);
			assertEquals(align.toString(), 200, style.marginLeft, 1);
			assertEquals(100, style.marginTop);
		}
	}

	@Test
	public void poolsHandBackTheLastReleasedAndDropOverflow() {
		ObjectPool pool = new ObjectPool(Object::new, 1);
		Object first = pool.obtain();
		Object second = pool.obtain();
		pool.release(first);
		pool.release(second);
		assertSame(first, pool.obtain());
		assertNotSame(second, pool.obtain());
	}
}
