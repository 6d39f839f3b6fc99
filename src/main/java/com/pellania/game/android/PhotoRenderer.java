/*
 * Draws a photo editor's layers with one shared Paint. Images, shapes and multi-line text go onto
 * the background bitmap through backCanvas, while selection frames and handles go onto a canvas
 * the caller passes in. setBackgroundBitmap must run before any backCanvas drawing. For text,
 * layoutText sets the anchor from the bounds, measureTextBounds sets the bounds from the anchor,
 * and drawText renders from the anchor. Because the Paint is shared, style, alpha, typeface and
 * filters left by one call carry into the next unless a call resets them.
 */
package com.pellania.game.android;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;

import com.pellania.graphics.BitmapConfig;
import com.pellania.graphics.BitmapSurface;
import com.pellania.graphics.Engine;
import com.pellania.graphics.Painter;
import com.evlenor.addtexttophoto.EditorStyles;
import com.evlenor.addtexttophoto.ShapeItem;
import com.evlenor.addtexttophoto.TextStyle;

import java.io.IOException;
import java.io.InputStream;

public class PhotoRenderer implements Painter {

	AssetManager assets;
	Bitmap bitmap;
	Bitmap background;
	Canvas canvas;
	Canvas backCanvas;
	Paint paint;

	/**
	 * Scratch rectangles reused across calls. After measureTextBounds, srcRect still holds the
	 * measured ink box of the longest line.
	 */
	Rect srcRect = new Rect();
	Rect dstRect = new Rect();

	/**
	 * activeLayer must be set before drawHandles. activeText is read by drawSelectionFrame only
	 * when guideColor differs from the default green.
	 */
	public TextStyle activeText;
	public ShapeItem activeLayer;
	/**
	 * selectionRect, pivotX, pivotY and angle are set by callers and describe the frame that
	 * drawSelectionFrame draws, rotated by -angle about the pivot.
	 */
	public Rect selectionRect = new Rect();
	public int pivotX = 0;
	public int pivotY = 0;
	public int angle = 0;
	/**
	 * Any guideColor other than 0xFF00FF00 turns on the width and height readouts in both frame
	 * methods.
	 */
	public int guideColor = 0xFF00FF00;
	/**
	 * Picks one of the dashEffects, so it must be 0, 1 or 2.
	 */
	public int dashIndex = 0;
	/**
	 * While overrideX is not -1, overrideX and overrideY replace the text rotation pivot for the
	 * active view.
	 */
	public int overrideX = -1;
	public int overrideY = -1;

	float pointStroke = 8;
	public boolean rotating = false;
	public boolean showDebug = false;
	DashPathEffect[] dashEffects = new DashPathEffect[3];
	BlurMaskFilter[] blurFilters = new BlurMaskFilter[3];
	BlurMaskFilter pointBlur = null;
	Typeface defaultTypeface;
	Engine engine;

	public PhotoRenderer(AssetManager assets, Bitmap bitmap, Engine engine) {
		this.assets = assets;
		this.bitmap = bitmap;
		canvas = new Canvas(bitmap);
		paint = new Paint();
		// All three patterns are 4 on and 8 off. Their phases of 8, 4 and 0 shift the dashes along
		// the frame as dashIndex changes.
		dashEffects[0] = new DashPathEffect(new float[]{4, 8}, 8);
		dashEffects[1] = new DashPathEffect(new float[]{4, 8}, 4);
		dashEffects[2] = new DashPathEffect(new float[]{4, 8}, 0);
		// OUTER blur draws only outside the glyph shape. drawText uses radius 4 for outline widths
		// below 9 and radius 8 for wider glows.
		blurFilters[0] = new BlurMaskFilter(4, BlurMaskFilter.Blur.OUTER);
		blurFilters[1] = new BlurMaskFilter(8, BlurMaskFilter.Blur.OUTER);
		pointBlur = new BlurMaskFilter(2, BlurMaskFilter.Blur.OUTER);
		defaultTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		this.engine = engine;
		// engine must be a GameActivity or this cast throws. Point dots are 8 dp wide, so
		// they keep the same physical size at any screen density.
		pointStroke = ((GameActivity)engine).dpToPx(8);
		Log.i("myinfo", "point_stroke: " + pointStroke);
	}

	@Override
	public void setBackgroundBitmap(Bitmap background) {
		this.background = background;
		// backCanvas is null until this runs, so drawShape, drawText, blendBitmap and any
		// off-canvas call need this first.
		this.backCanvas = new Canvas(background);
	}

	@Override
	public BitmapSurface loadImage(String path, BitmapConfig requestedConfig, boolean createCopy) {
		// Any other requested config, including null, falls back to ARGB_8888.
		Config config = Config.ARGB_8888;
		if (requestedConfig == BitmapConfig.RGB565) {
			config = Config.RGB_565;
		} else if(requestedConfig == BitmapConfig.ARGB4444) {
			config = Config.ARGB_4444;
		}
		Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;

		InputStream in = null;
		Bitmap image = null;
		try {
			in = assets.open(path);
			// inPreferredConfig is only a preference, so the decoder may return another config;
			// the actual config is read back below.
			image = BitmapFactory.decodeStream(in, null, options);
			if(image == null) {
				throw new RuntimeException("Couldn't load bitmap from asset '" + path + "'");
			}
		} catch (IOException e) {
			// Both a missing asset and a stream that won't decode end as a RuntimeException naming
			// the path.
			throw new RuntimeException("Couldn't load bitmap from asset '" + path + "'");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// The format reported to the caller follows the decoded bitmap, not the request. Any
		// config other than RGB_565 or ARGB_4444 is reported as ARGB8888.
		if(image.getConfig() == Config.RGB_565) {
			requestedConfig = BitmapConfig.RGB565;
		} else if(image.getConfig() == Config.ARGB_4444) {
			requestedConfig = BitmapConfig.ARGB4444;
		} else {
			requestedConfig = BitmapConfig.ARGB8888;
		}

		return new BitmapImage(image, requestedConfig, createCopy);
	}

	@Override
	public void fillColor(int color, boolean onCanvas) {
		// Mode.CLEAR ignores the color, so every pixel of the chosen canvas becomes fully
		// transparent.
		if(onCanvas)
			canvas.drawColor(color, Mode.CLEAR);
		else
			backCanvas.drawColor(color, Mode.CLEAR);
	}

	@Override
	public void drawImage(BitmapSurface b, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight, int alpha, boolean onCanvas) {
		// Source and destination are the same size, so the image is copied without scaling. For
		// example, srcX 10 and srcWidth 32 give left 10 and right 42, which Rect leaves out.
		srcRect.left = srcX;
		srcRect.top = srcY;
		srcRect.right = srcX + srcWidth;
		srcRect.bottom = srcY + srcHeight;
		dstRect.left = x;
		dstRect.top = y;
		dstRect.right = x + srcWidth;
		dstRect.bottom = y + srcHeight;
		// An alpha from 0 to 255 fades the whole image, and the value stays on the shared Paint
		// afterwards.
		paint.setAlpha(alpha);
		Canvas c = (onCanvas)? canvas : backCanvas;
		try {
			// Any exception is swallowed, including a failed cast when b is not a BitmapImage, and
			// the image is then simply not drawn.
			c.drawBitmap(((BitmapImage)b).bitmap, srcRect, dstRect, paint);
		} catch(Exception e) {
		}
	}

	public void blendBitmap(Bitmap bitmap) {
		// Full alpha is set so that a lower alpha left behind by drawImage doesn't fade the blend.
		paint.setAlpha(255);
		backCanvas.drawBitmap(bitmap, 0, 0, paint);
	}

	/**
	 * Inverse of measureTextBounds: it places the text anchor from style.bounds. For example,
	 * textSize 40 and bounds.top 100 give lineHeight 36 and originY 140. originX is the left
	 * edge, centre or right edge, matching the alignment.
	 */
	public void layoutText(TextStyle style) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(style.textSize);
		paint.setAntiAlias(true);
		paint.setTextAlign(style.align);

		// Lines are 90% of the text size apart, or 120% for tribal.ttf. measureTextBounds and
		// drawText use the same factors, so all three methods agree.
		int lineHeight = (int)(style.textSize * 0.9f);

		if(style.typeface != null) {
			paint.setTypeface(style.typeface);
			if(style.fontName.equals("tribal.ttf")) {
				lineHeight = (int)(style.textSize * 1.2f);
			}
		}

		// The extra 4 matches the 4 subtracted in measureTextBounds, so a layout followed by a
		// measure gives back the same top.
		style.originY = lineHeight + style.bounds.top + 4;

		if(style.align == Align.CENTER) {
			style.originX = style.bounds.left + style.bounds.width()/2;
		} else if(style.align == Align.RIGHT) {
			style.originX = style.bounds.left + style.bounds.width();
		} else {
			style.originX = style.bounds.left;
		}
	}

	/**
	 * Rebuilds style.bounds from originY and originX. The width comes from the line with the
	 * most characters, which may not be the widest line when drawn. When there are no lines,
	 * bounds stays unchanged.
	 */
	public void measureTextBounds(TextStyle style) {
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(style.textSize);
		paint.setAntiAlias(true);
		paint.setTextAlign(style.align);

		int lineHeight = (int)(style.textSize * 0.9f);

		Typeface typeface = null;
		if(style.typeface != null) {
			typeface = style.typeface;
			paint.setTypeface(typeface);
			if(style.fontName.equals("tribal.ttf")) {
				lineHeight = (int)(style.textSize * 1.2f);
			}
		} else {
			// As in drawText: bold without its own typeface uses the bold default.
			paint.setTypeface(style.bold ? defaultTypeface : null);
		}

		// choose larger line by length
		int larger = 0;
		int larserLength = 0;
		for(int i = 0, lineCount = style.lines.length; i < lineCount; i++) {
			if(style.lines[i].length() > larserLength) {
				larger = i;
				larserLength = style.lines[i].length();
			}
		}

		if(style.lines.length > 0) {
			// measure text lines
			paint.setTextScaleX(style.scale);
			// getTextBounds writes the tight ink box of that line, at the current text scale, into
			// srcRect. Only its width is used below.
			paint.getTextBounds(style.lines[larger], 0, style.lines[larger].length(), srcRect);

			// measure bounds
			int top = style.originY - lineHeight - 4;
			// With CENTER alignment, originX 200 and a 120-pixel line, left becomes 140 and right
			// becomes 260.
			int left = style.originX;
			if(style.align == Align.CENTER) {
				left -= srcRect.width()/2;
			} else if(style.align == Align.RIGHT) {
				left -= srcRect.width();
			}
			int right = left + srcRect.width();
			// Height is one lineHeight per line plus 12. That covers the 4 above the first line's
			// top and 8 below the last baseline. Example: textSize 40 with 3 lines gives 36*3+12 =
			// 120.
			int bottom = top + (lineHeight * style.lines.length) + 12;
			style.bounds.set(left, top, right, bottom);
		}
	}

	public void drawShape (ShapeItem shape) {
		// The path is filled, then its outline is stroked at strokeWidth, both rotated by
		// -rotationDegrees about the shape's pivot. save and restore keep the rotation off later
		// drawing.
		paint.setColor(shape.fillColor);
		paint.setStyle(Paint.Style.FILL);
		backCanvas.save();
		backCanvas.rotate(-shape.rotationDegrees, shape.pivotX, shape.pivotY);
		backCanvas.drawPath(shape.path, paint);
		paint.setColor(shape.outlineColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(shape.strokeWidth);
		backCanvas.drawPath(shape.path, paint);
		backCanvas.restore();
	}

	/**
	 * Draws every line onto backCanvas, rotated by -(ownRotationDegrees + shapeRotationDegrees). The pivot is the bounds
	 * centre, or overrideX/overrideY for the active view once overrideX is not -1. Baselines step
	 * down by lineHeight from originY.
	 */
	public void drawText(TextStyle style, boolean activeView) {
		paint.setAlpha(255);
		paint.setTextSize(style.textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTextAlign(style.align);

		int lineHeight = (int)(style.textSize * 0.9f);

		// Bold picks the bold default only when no typeface is set; a custom typeface is used as
		// it is.
		if(style.bold && style.typeface == null) {
			paint.setTypeface(defaultTypeface);
		} else {
			paint.setTypeface(style.typeface);
		}
		// fontName is read even when there is no typeface, so it must not be null here.
		if(style.fontName.equals("tribal.ttf")) {
			lineHeight = (int)(style.textSize * 1.2f);
		}

		// rotation pivot point
		int pivotX = style.bounds.centerX();
		int pivotY = style.bounds.centerY();
		if(overrideX != -1 && activeView) {
			pivotX = overrideX;
			pivotY = overrideY;
		}

		// rotate drawing
		backCanvas.save();
		// The shape's angle and the text's own angle add. They are negated because Canvas.rotate
		// turns clockwise for positive degrees.
		backCanvas.rotate(-(style.ownRotationDegrees + style.shapeRotationDegrees), pivotX, pivotY);

		paint.setTextScaleX(style.scale);

		// draw each line
		for(int i = 0; i < style.lines.length; i++) {

			int left = style.originX;
			int top = style.originY;

			// draw outline or glow
			int passes;
			// strokeWidth picks the outline. Values 0 to 8 draw that many passes of the small
			// glow, and 0 draws none. A value of 9 or 18 draws one solid stroke of 6 or 10 pixels.
			// Any other value above 9 draws strokeWidth-9 passes of the wide glow, so 12 gives 3
			// passes.
			if(style.strokeWidth < 9) {
				passes = style.strokeWidth;
				paint.setMaskFilter(blurFilters[0]);
			} else if(style.strokeWidth == 9){
				passes = 1;
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(6);
			} else if(style.strokeWidth == 18){
				passes = 1;
				paint.setStyle(Style.STROKE);
				paint.setStrokeWidth(10);
			} else {
				passes = style.strokeWidth - 9;
				paint.setMaskFilter(blurFilters[1]);
			}
			paint.setColor(style.strokeColor);
			for(int j = 0; j < passes; j++) {
				backCanvas.drawText(style.lines[i], left, top + (i * lineHeight), paint);
			}

			// draw text
			paint.setMaskFilter(null);
			paint.setStyle(Style.FILL);
			// With shadowOffset 3, the shadow stays at the baseline and the text is drawn 3 pixels
			// right and 3 pixels higher.
			if (style.shadowOffset != 0) {
				// shadow in place, text shifted by the offset
				paint.setColor(style.shadowColor);
				backCanvas.drawText(style.lines[i], left, top + (i * lineHeight), paint);
				paint.setColor(style.textColor);
				backCanvas.drawText(style.lines[i], left + style.shadowOffset, top + (i * lineHeight) - style.shadowOffset, paint);
			} else {
				paint.setColor(style.textColor);
				backCanvas.drawText(style.lines[i], left, top + (i * lineHeight), paint);
			}
		}

		// restore state
		paint.setTextScaleX(1.0f);
		paint.setTypeface(null);
		backCanvas.restore();
	}

	@Override
	public void drawCenteredText(String text, int x1, int x2, int y1, int y2, int color, int size, boolean onCanvas) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
		// Integer division happens before the addition, so x1 100 and x2 301 give a centre of 200.
		// y1 is used as the baseline.
		float centerX = (x2 - x1) / 2 + x1;
		Canvas c = (onCanvas)? canvas : backCanvas;
		c.drawText(text, centerX, y1, paint);
	}

	@Override
	public void drawHandles(Canvas c, GameView view) {

		// Bitmap pixels map to screen pixels by the height ratio alone, and the same factor is
		// applied to x. For example, a source height of 1000 drawn at 500 gives 0.5.
		float scale = (float)view.destRect.height() / ((float)view.sourceRect.height() * 1.0f);

		// pathBounds is in bitmap coordinates. At scale 0.5, a bounds left of 200 lands 100 pixels
		// right of destRect.left.
		int left = (int)((float)view.destRect.left + (activeLayer.pathBounds.left  * scale));
		int top = (int)((float)view.destRect.top + (activeLayer.pathBounds.top  * scale));
        int right = left + (int)(activeLayer.pathBounds.width() * scale);
        int bottom = top + (int)(activeLayer.pathBounds.height() * scale);
        dstRect.set(left, top, right, bottom);

		int pivotX = view.destRect.left + (int)((float)activeLayer.pivotX * scale);
		int pivotY = view.destRect.top + (int)((float)activeLayer.pivotY * scale);

		// rotate around the layer pivot
		c.save();
		c.rotate(-(activeLayer.rotationDegrees), pivotX, pivotY);

		// dashed frame
		paint.setStrokeWidth(1);
		paint.setStyle(Style.STROKE);
		paint.setPathEffect(dashEffects[dashIndex]);
		paint.setColor(0xFF000000);
		c.drawRect(dstRect, paint);

		// A second pass in guideColor, one pixel over from the black pass, draws the frame in two
		// colours.
		dstRect.offset(1,1);
		paint.setColor(guideColor);
		c.drawRect(dstRect, paint);

		// cancel path effect
		paint.setPathEffect(null);

		// draw handle
		left = view.destRect.left + (int)((float)activeLayer.pointX[0] * scale);
		top = view.destRect.top + (int)((float)activeLayer.pointY[0] * scale);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		c.drawBitmap(EditorStyles.rotateIcon.getBitmap(), left - 16, top - 16, paint);
		if(activeLayer.hasMenu) {
			int dp = ((GameActivity)engine).dpToPx(50);
			c.drawBitmap(EditorStyles.menuIcon.getBitmap(), left - 16 + dp, top - 16, paint);
		}

		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);

		paint.setStrokeWidth(pointStroke);
		// Points 1 to pointCount-1 are each drawn as a round dot: first a blurred black halo, then
		// the point's own colour on top.
		for(int i = 1; i < activeLayer.pointCount; i++) {
			left = view.destRect.left + (int)((float)activeLayer.pointX[i] * scale);
			top = view.destRect.top + (int)((float)activeLayer.pointY[i] * scale);
			paint.setColor(0xFF000000);
			paint.setMaskFilter(pointBlur);
			c.drawPoint(left, top, paint);
			paint.setMaskFilter(null);
			paint.setColor(activeLayer.colors[i]);
			c.drawPoint(left, top, paint);
		}
		paint.setStrokeWidth(1);

		// pivot extra
		if(showDebug) {
			// draw cross lines
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(1);
			paint.setFilterBitmap(false);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFFF00FF);
			c.drawLine(pivotX - 64, pivotY, pivotX + 64, pivotY, paint);
			c.drawLine(pivotX, pivotY - 64, pivotX, pivotY + 64, paint);

			// draw angle
			String text = String.format("%d%c", activeLayer.rotationDegrees, (char)176);
			paint.setTextSize(24);
			paint.setColor(0xFF000000);
			c.drawText(text, pivotX + 20 - 1, pivotY - 12 - 1, paint);
			paint.setColor(0xFFFF00FF);
			c.drawText(text, pivotX + 20, pivotY - 12, paint);
		}

		// developer extra
		if(guideColor != 0xFF00FF00) {
			int width = (int)activeLayer.pathBounds.width();
			int height = (int)activeLayer.pathBounds.height();

			paint.setColor(0xFF000000);
			paint.setTextSize(20);
			paint.setTextAlign(Paint.Align.LEFT);
			c.drawText("w: " + width, dstRect.left - 1, dstRect.top - 3 - 1, paint);
			c.drawText("h: " + height, dstRect.left - 1, dstRect.top - 23 - 1, paint);
			paint.setColor(0xFFFFFF00);
			c.drawText("w: " + width, dstRect.left, dstRect.top - 3, paint);
			c.drawText("h: " + height, dstRect.left, dstRect.top - 23, paint);
		}

		c.restore();
	}

	@Override
	public void drawSelectionFrame(Canvas c) {
		// rotate around the pivot
		c.save();
		c.rotate(-(angle), pivotX, pivotY);

		// dashed frame
		paint.setStrokeWidth(1);
		paint.setStyle(Style.STROKE);
		paint.setPathEffect(dashEffects[dashIndex]);
		paint.setColor(0xFF000000);
		dstRect.set(selectionRect);
		c.drawRect(dstRect, paint);

		dstRect.offset(1,1);
		paint.setColor(guideColor);
		c.drawRect(dstRect, paint);

		// cancel path effect
		paint.setPathEffect(null);

		// draw corner and edge points
		paint.setStyle(Style.FILL);
		paint.setStrokeCap(Paint.Cap.ROUND);

		paint.setStrokeWidth(pointStroke);
		// Seven dots: the top-left, bottom-left and bottom-right corners plus the four edge
		// midpoints. The top-right corner holds the rotate icon instead.
		float[] points = new float[] { selectionRect.left, selectionRect.top,
									selectionRect.centerX(), selectionRect.top,
									selectionRect.left, selectionRect.centerY(),
									selectionRect.right, selectionRect.centerY(),
									selectionRect.left, selectionRect.bottom,
									selectionRect.centerX(), selectionRect.bottom,
									selectionRect.right, selectionRect.bottom };
		paint.setMaskFilter(pointBlur);
		paint.setColor(0xFF000000);
		c.drawPoints(points, paint);
		paint.setMaskFilter(null);
		paint.setColor(guideColor);
		c.drawPoints(points, paint);

		// draw second handle
		srcRect.set(selectionRect.right - 16, selectionRect.top - 16, selectionRect.right + 16, selectionRect.top + 16);
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		c.drawBitmap(EditorStyles.rotateIcon.getBitmap(), null, srcRect, paint);

		paint.setStrokeWidth(1);

		// pivot extra
		if(rotating) {
			// draw cross lines
			paint.setFilterBitmap(false);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFFFF0000);
			c.drawLine(pivotX - 64, pivotY, pivotX + 64, pivotY, paint);
			c.drawLine(pivotX, pivotY - 64, pivotX, pivotY + 64, paint);

			// draw angle
			String text = String.format("%d%c", angle, (char)176);
			paint.setTextSize(24);
			paint.setColor(0xFF000000);
			c.drawText(text, pivotX + 20 - 1, pivotY - 12 - 1, paint);
			paint.setColor(0xFFFF0000);
			c.drawText(text, pivotX + 20, pivotY - 12, paint);
		}

		// developer extra
		if(guideColor != 0xFF00FF00) {
			int width = activeText.bounds.width();
			int height = activeText.bounds.height();

			paint.setColor(0xFF000000);
			paint.setTextSize(20);
			paint.setTextAlign(Paint.Align.LEFT);
			c.drawText("w: " + width, dstRect.left - 1, dstRect.top - 3 - 1, paint);
			c.drawText("h: " + height, dstRect.left - 1, dstRect.top - 23 - 1, paint);
			paint.setColor(0xFFFFFF00);
			c.drawText("w: " + width, dstRect.left, dstRect.top - 3, paint);
			c.drawText("h: " + height, dstRect.left, dstRect.top - 23, paint);
		}

		// Restoring undoes the rotation, so the caller's canvas is left as it was.
		c.restore();
	}

}
