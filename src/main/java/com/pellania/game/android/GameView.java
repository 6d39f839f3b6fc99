/*
 * Runs a render loop on its own thread: each pass renders and updates the activity's current
 * layer, then draws optional overlays and finally the logical bitmap scaled into screenRect.
 * destRect holds the buffer bitmap's on-screen place; setDestPosition and resizeDest refuse
 * changes that would leave under 10 pixels of it on the view.
 */
package com.pellania.game.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.pellania.graphics.Painter;

public class GameView extends SurfaceView implements Runnable {
	Thread thread = null;
	SurfaceHolder holder;
	volatile boolean running = false;
	Painter renderer;
	Paint paint;
	public Rect sourceRect, destRect, screenRect, clipRect;
	public Bitmap image, buffer;
	public boolean clearBackground = true, drawUi = false, drawScene = false, drawBuffer = false;
	GameActivity activity;
	
	public GameView(GameActivity activity, Bitmap image) {
		super(activity);
		this.activity = activity;
		this.image = image;
		this.holder = getHolder();
		this.paint = new Paint();
		paint.setFilterBitmap(true);
		this.sourceRect = new Rect();
		this.destRect = new Rect();
		this.screenRect = new Rect();
		this.clipRect = new Rect();
		this.renderer = activity.getGraphics();
	}

	@Override
	public void run() {
		float deltaTime;
		long startTime = System.nanoTime();
		while (running) {
			// Spins without sleeping while the surface is invalid, and startTime is kept, so the
			// first frame afterwards gets a delta covering the wait.
			if (!holder.getSurface().isValid()) {
				continue;
			}
			deltaTime = (System.nanoTime() - startTime) / 1000000000.0f;
			startTime = System.nanoTime();
			// the screen is looked up again for each call, it may change in between
			activity.getScreen().render(deltaTime);
			activity.getScreen().update(deltaTime);
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				if (clearBackground) {
					canvas.drawColor(Color.DKGRAY);
				}
				if (drawBuffer) {
					// Repaints gray even after clearBackground, then draws the buffer's sourceRect
					// into destRect; buffer must be set through setBuffer first.
					canvas.drawColor(Color.DKGRAY);
					canvas.drawBitmap(buffer, sourceRect, destRect, paint);
				}
				if (drawScene) {
					renderer.drawHandles(canvas, this);
				}
				if (drawUi) {
					renderer.drawSelectionFrame(canvas);
				}
		        canvas.drawBitmap(image, null, screenRect, paint);
		        try {
		        	holder.unlockCanvasAndPost(canvas);
		        }
		        catch (Exception ex) {
		        }
			}
		}
	}

	public void setBuffer(Bitmap buffer) {
		this.buffer = buffer;
	}
	
	/**
	 * Example: view width 1080, destRect 200 wide; newLeft 1075 exceeds 1070, so the old left is
	 * kept, while the vertical check is separate.
	 */
	public void setDestPosition(int newLeft, int newTop) {
		int newRight = newLeft + destRect.width();
		int newBottom = newTop + destRect.height();
		if (newLeft > getWidth() - 10 || newRight < 10) {
			newLeft = destRect.left;
		}
		if (newTop > getHeight() - 10 || newBottom < 10) {
			newTop = destRect.top;
		}
		destRect.offsetTo(newLeft, newTop);
	}
	
	/**
	 * toSize is the new width and the height follows the buffer's aspect ratio; sizes under 64 or
	 * over 32 times the buffer width are ignored.
	 */
	public void resizeDest(int originX, int originY, int toSize) {
		float originRatio;
		float heightRatio;
		int newWidth = buffer.getWidth();
		int newHeight = buffer.getHeight();
		int scaleRight, scaleBottom, scaleLeft, scaleTop;
		if (toSize < 64 || toSize > newWidth * 32) {
			return;
		}
		int deltaWidth = toSize - destRect.width();
		int deltaHeight = (int)((newHeight * 1.0f/(newWidth * 1.0f)) * toSize) - destRect.height();
		// An origin inside destRect stays fixed: for left 100, right 300, origin x 150 and toSize
		// 400, originRatio is 0.75 and the left edge moves 50 and the right 150, giving 50 to 450.
		if (originX < destRect.right && originX > destRect.left && originY < destRect.bottom && originY > destRect.top) {
			int originXWithin = originX - destRect.left;
			int originYWithin = originY - destRect.top;
			originRatio = (destRect.width() - originXWithin) / (destRect.width() * 1.0f);
			heightRatio = (destRect.height() - originYWithin) / (destRect.height() * 1.0f);
			scaleLeft = (int) (deltaWidth * (1 - originRatio));
			scaleRight = (int) (deltaWidth * originRatio);
			scaleTop = (int) (deltaHeight * (1 - heightRatio));
			scaleBottom = (int) (deltaHeight * heightRatio);
		}
		else {
			// Otherwise growth is split evenly around the centre; an odd delta loses one pixel to
			// integer division.
			scaleRight = scaleLeft = deltaWidth / 2;
			scaleBottom = scaleTop = deltaHeight / 2;
		}
		int newTop = destRect.top - scaleTop;
		int newBottom = destRect.bottom + scaleBottom;
		int newLeft = destRect.left - scaleLeft;
		int newRight = destRect.right + scaleRight;
		// An edge pushed past the 10-pixel limit moves back to its old place while the new size is
		// kept.
		if (newLeft > getWidth() - 10) {
			newRight = newRight - newLeft;
			newLeft = destRect.left;
			newRight = newRight + newLeft;
		}
		if (newRight < 10) {
			newLeft = newRight - newLeft;
			newRight = destRect.right;
			newLeft = newRight - newLeft;
		}
		if (newTop > getHeight() - 10) {
			newBottom = newBottom - newTop;
			newTop = destRect.top;
			newBottom = newBottom + newTop;
		}
		if (newBottom < 10) {
			newTop = newBottom - newTop;
			newBottom = destRect.bottom;
			newTop = newBottom - newTop;
		}
		destRect.set(newLeft, newTop, newRight, newBottom);
	}
	
	public void start() {
		running = true;
		thread = new Thread(this);
		thread.start();
	}
	
	/**
	 * Retries join after each interruption until the thread ends; start must have run first, or
	 * thread is null.
	 */
	public void stop() {
		running = false;
		while (true) {
			try {
				thread.join();
				break;
			}
			catch (InterruptedException ex) {
			}
		}
	}
}
