/*
 * Draws a rounded speech bubble whose pointer hangs below the box, with handles that resize the
 * box or reshape the pointer. Pointer positions are stored in defaultHandleX/Y in a fixed 280 by
 * 200 base space. syncTextToShape scales them into handleX/Y, which are pixel offsets from the
 * box's top-left, and derives cornerRadius and innerRect. buildPath then traces path3 in those
 * pixel units, and rebuildPath only offsets it onto the box. Every edit method here ends with
 * buildPath followed by rebuildPath, since rebuildPath copies whatever path3 holds.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.game.android.PhotoRenderer;

public class RoundedCalloutShape extends ShapeItem {

	/**
	 * Corner radius in pixels: cornerSize times the mean of scaleX and scaleY.
	 */
	float cornerRadius;
	public float cornerSize = 20;// respecto a escala 1
	/**
	 * Pointer vertex offsets in pixels from the box's top-left; syncTextToShape recomputes entries
	 * 0 to 7 from the defaults. In buildPath, 1 and 3 are the stem's top corners on the bottom
	 * edge, 4 and 7 its lower corners, 5 and 6 the wing tips and 2 the point. Entry 0 marks the
	 * stem's centre for handle 4.
	 */
	int[] handleX = new int[] {140,160,140,120,160,190,90,120, 120};
	int[] handleY = new int[] {150,200,264,200,232,232,232,232, 200};
	/**
	 * Base-space pointer positions that the move methods edit, so the pointer keeps its
	 * proportions when the box is resized. With the defaults the stem spans x 120 to 160 and hangs
	 * to y 232, the wings reach 90 and 190, and the point lies at y 264, below the 200-high box.
	 */
	int[] defaultHandleX = new int[] {140,160,140,120,160,190,90,120, 120};
	int[] defaultHandleY = new int[] {150,200,264,200,232,232,232,232, 200};
	/**
	 * Fixed reference size for scaleX and scaleY, needed because syncTextToShape overwrites
	 * baseWidth and baseHeight with the box's pixel size.
	 */
	int baseWidth2;
	int baseHeight2;

	Matrix matrix;
	Path path3;
	/**
	 * The box inset by cornerRadius in local pixels; its edges are where the straight sides meet
	 * the corner arcs.
	 */
	RectF innerRect;
	
	/**
	 * Scratch rectangle, used both to back up bounds during a resize and as the arc oval in
	 * buildPath.
	 */
	RectF tempRect;

	public RoundedCalloutShape(PhotoRenderer editor, int offsetX,
			int offsetY, int size) {
		this.hasMenu = true;
		this.editor = editor;
		baseWidth = 280;
		baseHeight = 200;
		baseWidth2 = baseWidth;
		baseHeight2 = baseHeight;
		pointCount = 10;
		colors = new int[pointCount];
		pointX = new int[pointCount];
		pointY = new int[pointCount];
		originalPointX = new int[pointCount];
		originalPointY = new int[pointCount];
		colors[1] = 0xff00FF00;
		colors[2] = 0xffff8106;
		colors[3] = 0xffFF0000;
		colors[4] = 0xff00FFFF;
		colors[5] = 0xff00FF00;
		colors[6] = 0xffFF00FF;
		colors[7] = 0xff00FF00;
		colors[8] = 0xffFFff00;
		colors[9] = 0xffCC99DD;
		
		matrix = new Matrix();
		
		innerRect = new RectF();
		
		bounds = new RectF();
		tempRect = new RectF();
		
		setBoundsCentered(offsetX,offsetY, size);
		
		path3 = new Path();
		path = new Path();
		originalBounds = new RectF();
		pathBounds = new RectF();
		textRect = new Rect();

		// Needs the bounds from setBoundsCentered. It has to run before updatePoints and
		// buildPath, which read the scaled handles, innerRect and cornerRadius.
		syncTextToShape();
		
		strokeWidth = 1+Math.abs(bounds.width())/150;
		updatePoints();

		buildPath();

		rebuildPath();
	}
	
	
	
	@Override
	public void resizeByHandle(int tmpX, int tmpY, int moveX, int moveY,
			int handle) {
		
		// The previous bounds are saved so that a result narrower or shorter than 20 px can be
		// undone. The restore happens before buildPath reuses tempRect for the arcs.
		tempRect.set(bounds);
		// Modes 0 to 3 move the left, top, right or bottom edge by tmpX or tmpY from
		// originalBounds. Mode 50 moves the whole box and shifts the text by moveX and moveY from
		// its saved origin.
		if(handle == 0) {
			bounds.set(originalBounds.left+tmpX, originalBounds.top, originalBounds.right, originalBounds.bottom);
		} else if(handle == 1) {
			bounds.set(originalBounds.left, originalBounds.top+tmpY, originalBounds.right, originalBounds.bottom);
		} else if(handle == 2) {
			bounds.set(originalBounds.left, originalBounds.top, originalBounds.right+tmpX, originalBounds.bottom);
		} else if(handle == 3) {
			bounds.set(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom+tmpY);
		} else if(handle == 50) {
			bounds.offsetTo(originalBounds.left+tmpX, originalBounds.top+tmpY);
			text.originX = this.textOriginX+moveX;
			text.originY = this.textOriginY+moveY;
			text.bounds.offsetTo(textRect.left+ moveX, textRect.top+ moveY);
		}
		// This also catches inverted boxes, since a negative width is below 20. For example,
		// originalBounds left 100 and right 400 with tmpX -290 on mode 2 give width 10, so the
		// previous bounds come back.
		if((bounds.width()<20) || (bounds.height()<20)) {
			bounds.set(tempRect);
		}
		syncTextToShape();
		
		// Same as in the constructor: 1 plus one per 150 px of width.
		strokeWidth = 1+Math.abs(bounds.width())/150;
		updatePoints();

		buildPath();

		

		rebuildPath();
	}
	
	/**
	 * Takes scale against the fixed 280 by 200 size, so for example bounds of 560 by 400 give
	 * scale 2. With cornerSize 20 that makes cornerRadius 40, innerRect (40, 40, 520, 360) and the
	 * point at (280, 528).
	 */
	private void syncTextToShape() {
		scaleX = bounds.width()/(baseWidth2*1f);
		scaleY = bounds.height()/(baseHeight2*1f);
		
		baseWidth = (int)bounds.width();
		baseHeight = (int)bounds.height();
		
		//corner
		cornerRadius = (scaleX+scaleY)/2*cornerSize;
		
		innerRect.set(cornerRadius,cornerRadius,baseWidth-cornerRadius,baseHeight-cornerRadius);
		
		// aplica la escala a las demás coordenadas
		handleX[0] = (int)(defaultHandleX[0]*scaleX);
		handleY[0] = (int)(defaultHandleY[0]*scaleY);
		handleX[1] = (int)(defaultHandleX[1]*scaleX);
		handleY[1] = (int)(defaultHandleY[1]*scaleY);
		handleX[2] = (int)(defaultHandleX[2]*scaleX);
		handleY[2] = (int)(defaultHandleY[2]*scaleY);
		handleX[3] = (int)(defaultHandleX[3]*scaleX);
		handleY[3] = (int)(defaultHandleY[3]*scaleY);
		handleX[4] = (int)(defaultHandleX[4]*scaleX);
		handleY[4] = (int)(defaultHandleY[4]*scaleY);
		handleX[5] = (int)(defaultHandleX[5]*scaleX);
		handleY[5] = (int)(defaultHandleY[5]*scaleY);
		handleX[6] = (int)(defaultHandleX[6]*scaleX);
		handleY[6] = (int)(defaultHandleY[6]*scaleY);
		handleX[7] = (int)(defaultHandleX[7]*scaleX);
		handleY[7] = (int)(defaultHandleY[7]*scaleY);
	}
	
	/**
	 * Proportional resize anchored at the bottom-right, using originalBounds' ratio. For example
	 * 280 by 200 with x 300 gives w -20, which would invert the box, so the 20 px check restores
	 * the previous bounds.
	 */
	public void resizeWidth(int x) {
		float r = originalBounds.height()/(originalBounds.width()*1f);
		int w = (int)(originalBounds.width() - x);
		int h = (int)(w * r);
		
		tempRect.set(bounds);
		bounds.set(bounds.right-w, bounds.bottom-h, bounds.right,bounds.bottom);
		
		if((bounds.width()<20) || (bounds.height()<20)) {
			bounds.set(tempRect);
		}
		syncTextToShape();
		
		updatePoints();

		buildPath();

		rebuildPath();
	}
	
	/**
	 * Moves the pointer's point (handle 2) vertically from its drag-start y in originalPointY[3],
	 * never above the stem's lower row. For example top 0, scaleY 2 and y 500 give
	 * defaultHandleY[2] 250 and handleY[2] 500.
	 */
	private void moveTopHandle(int xx, int yy) {
		int y = originalPointY[3]+yy;
		if(y< bounds.top+handleY[4]) {
			y = (int) (bounds.top+handleY[4]);
		}
		int localY = (int)((y - bounds.top)/scaleY);
		
		pointY[3] = y;
		defaultHandleY[2] = localY;
		handleY[2] = (int) (defaultHandleY[2] * scaleY);
		
		buildPath();

		rebuildPath();
	}

	/**
	 * Starts on the bottom edge at innerRect.right, runs out along the pointer from right to left,
	 * then goes clockwise round the box. Each corner arc sits in a square of side 2*cornerRadius;
	 * the bottom-left one, for example, is (0, baseHeight - 2r, 2r, baseHeight).
	 */
	private void buildPath() {
		path3.reset();

		path3.setLastPoint(innerRect.right, baseHeight);
		path3.lineTo(handleX[1], handleY[1]);
		path3.lineTo(handleX[4], handleY[4]);
		path3.lineTo(handleX[5], handleY[5]);
		path3.lineTo(handleX[2], handleY[2]);
		path3.lineTo(handleX[6], handleY[6]);
		path3.lineTo(handleX[7], handleY[7]);
		path3.lineTo(handleX[3], handleY[3]);
		path3.lineTo(innerRect.left, baseHeight);
		
		//left bottom
		tempRect.set(0, innerRect.bottom-cornerRadius, innerRect.left+cornerRadius, baseHeight);
		// arcTo first draws a line from the current point to the arc's start, then sweeps 90
		// degrees from the oval's bottom to its left.
		path3.arcTo(tempRect, 90, 90);
		
		path3.lineTo(0, innerRect.top);
		
		//left top
		tempRect.set(0, 0, innerRect.left+cornerRadius, innerRect.top+cornerRadius);
		path3.arcTo(tempRect, 180, 90);
		
		path3.lineTo(innerRect.right, 0);
		
		//right top
		tempRect.set(innerRect.right-cornerRadius, 0, baseWidth, innerRect.top+cornerRadius);
		path3.arcTo(tempRect, 270, 90);
		
		path3.lineTo(baseWidth, innerRect.bottom);
		
		//right bottom
		tempRect.set(innerRect.right-cornerRadius, innerRect.bottom-cornerRadius, baseWidth, baseHeight);
		path3.arcTo(tempRect, 360, 90);
	}

	/**
	 * Slides the whole pointer sideways with handle 4 while keeping the stem width. dist is half
	 * that width, and the stem is clamped to innerRect's straight bottom edge. For example, at
	 * scale 1, left 0 and a stem of 120 to 160, dist is 20, so x 200 puts the stem at 180 to 220,
	 * the wings at 150 and 250 and the point at 200.
	 */
	private void moveLeftHandle(int value) {
		int x = originalPointX[4] + value;
		float dist = (handleX[1] - handleX[3])/2f;
		if(x+dist > bounds.left+innerRect.right) {
			x = (int)(bounds.left+innerRect.right - dist);
		} else if(x-dist < bounds.left+innerRect.left) {
			x = (int)(bounds.left+innerRect.left + dist);
		}
		int localX = (int)((x - bounds.left)/scaleX);
		int delta;

		pointX[4] = x;
		defaultHandleX[0] = localX;
		handleX[0] = (int) (defaultHandleX[0] * scaleX);
		defaultHandleX[2] = localX;
		handleX[2] = (int) (defaultHandleX[2] * scaleX);
		pointX[3] = (int)(bounds.left+handleX[2]);
		
		// Right side: handles 1 and 4 go to x + dist, and wing 5 shifts by the same delta to keep
		// its offset.
		int rightX = (int)(x+dist);
		localX = (int)((rightX-bounds.left)/scaleX);
		delta = localX - defaultHandleX[1];

		pointX[2] = rightX;
		defaultHandleX[1] = localX;
		handleX[1] = (int) (defaultHandleX[1] * scaleX);
		defaultHandleX[4] = localX;
		handleX[4] = (int) (defaultHandleX[4] * scaleX);
		defaultHandleX[5] += delta;
		handleX[5] = (int) (defaultHandleX[5] * scaleX);
		pointX[8] = (int)(bounds.left+handleX[5]);

		
		// Left side: handles 3 and 7 and wing 6 follow the same way at x - dist.
		localX = (int)(((int)(x-dist)-bounds.left)/scaleX);
		delta = localX - defaultHandleX[3];

		defaultHandleX[3] = localX;
		handleX[3] = (int) (defaultHandleX[3] * scaleX);
		defaultHandleX[6] += delta;
		handleX[6] = (int) (defaultHandleX[6] * scaleX);
		pointX[9] = (int)(bounds.left+handleX[6]);
		defaultHandleX[7] = localX;
		handleX[7] = (int) (defaultHandleX[7] * scaleX);
		
		buildPath();

		rebuildPath();
	}
	
	/**
	 * Sets the row shared by the stem's lower corners and the wings (handles 4 to 7) from handle
	 * 8. The row stays between the box bottom and the point's y.
	 */
	private void moveBottomHandle(int yy) {
		int y = originalPointY[8]+yy;
		if(y< bounds.bottom) {
			y = (int) bounds.bottom;
		} else if(y>bounds.top+handleY[2]) {
			y = (int) (bounds.top+handleY[2]);
		}
		int localY = (int)((y - bounds.top)/scaleY);
		
		pointY[8] = y;
		defaultHandleY[5] = localY;
		handleY[5] = (int) (defaultHandleY[5] * scaleY);
		defaultHandleY[4] = localY;
		handleY[4] = (int) (defaultHandleY[4] * scaleY);
		defaultHandleY[6] = localY;
		handleY[6] = (int) (defaultHandleY[6] * scaleY);
		pointY[9] = (int)(bounds.top+handleY[6]);
		defaultHandleY[7] = localY;
		handleY[7] = (int) (defaultHandleY[7] * scaleY);
		
		buildPath();

		rebuildPath();
		
	}
	
	/**
	 * Moves the left wing with handle 9, never right of the stem's lower-left corner, and mirrors
	 * the right wing so both stick out equally. For example, with a stem of 120 to 160 and the
	 * left wing at 70, the right wing goes to 160 + 50 = 210.
	 */
	private void moveLowerLeftHandle(int xx) {
		int x = originalPointX[9]+xx;
		if(x> bounds.left+handleX[7]) {
			x = (int) (bounds.left+handleX[7]);
		}
		int localX = (int)((x - bounds.left)/scaleX);
		
		pointX[9] = x;
		defaultHandleX[6] = localX;
		handleX[6] = (int) (defaultHandleX[6] * scaleX);
		
		int delta = defaultHandleX[7] - defaultHandleX[6];
		defaultHandleX[5] = defaultHandleX[4]+delta;
		handleX[5] = (int) (defaultHandleX[5] * scaleX);
		pointX[8] = (int)(bounds.left+handleX[5]);
		
		buildPath();

		rebuildPath();
		
	}

	/**
	 * Widens or narrows the stem around its centre handleX[0] with handle 2. x is clamped between
	 * that centre and innerRect.right, and lx = 2*centre - x mirrors it, clamped between
	 * innerRect.left and the centre. For example, at scale 1 and left 0, centre 140 and x 170 give
	 * lx 110, so the right wing moves 10 out to 200 and the left wing 10 out to 80.
	 */
	private void moveRightHandle(int xx) {
		int x = originalPointX[2]+xx;
		if(x> bounds.left+innerRect.right) {
			x = (int) (bounds.left+innerRect.right);
		} else if(x<bounds.left+handleX[0]) {
			x = (int) (bounds.left+handleX[0]);
		}
		int lx = (int) (x-(x-(bounds.left+handleX[0]))*2);
		if(lx < bounds.left+innerRect.left) {
			lx = (int) (bounds.left+innerRect.left);
		} else if(lx> bounds.left+handleX[0]) {
			lx = (int) (bounds.left+handleX[0]);
		}
		
		int localX = (int)((x - bounds.left)/scaleX);
		int delta = localX - defaultHandleX[1];
		
		pointX[2] = x;
		defaultHandleX[1] = localX;
		handleX[1] = (int) (defaultHandleX[1] * scaleX);
		defaultHandleX[4] = localX;
		handleX[4] = (int) (defaultHandleX[4] * scaleX);
		defaultHandleX[5] += delta;
		handleX[5] = (int) (defaultHandleX[5] * scaleX);
		pointX[8] = (int)(bounds.left+handleX[5]);

		localX = (int)((lx - bounds.left)/scaleX);
		delta = localX - defaultHandleX[3];

		defaultHandleX[3] = localX;
		handleX[3] = (int) (defaultHandleX[3] * scaleX);
		defaultHandleX[6] += delta;
		handleX[6] = (int) (defaultHandleX[6] * scaleX);
		pointX[9] = (int)(bounds.left+handleX[6]);
		defaultHandleX[7] = localX;
		handleX[7] = (int) (defaultHandleX[7] * scaleX);


		buildPath();

		rebuildPath();
	}
	
	/**
	 * Points 2, 3, 4, 8 and 9 track pointer handles 1, 2, 0, 5 and 6; the remaining points are box
	 * corners and edge midpoints.
	 */
	@Override
	public void updatePoints() {
		pointX[0] = (int) bounds.right;
		pointY[0] = (int) bounds.top;
		pointX[1] = (int) bounds.right;
		pointY[1] = (int) bounds.centerY();
		pointX[2] = (int) (bounds.left + handleX[1]);
		pointY[2] = (int) (bounds.top + handleY[1]);
		pointX[3] = (int) (bounds.left + handleX[2]);
		pointY[3] = (int) (bounds.top + handleY[2]);
		pointX[4] = (int) (bounds.left + handleX[0]);
		pointY[4] = (int) (bounds.top + handleY[0]);
		pointX[5] = (int) bounds.left;
		pointY[5] = (int) bounds.centerY();
		pointX[6] = (int) bounds.left;
		pointY[6] = (int) bounds.top;
		pointX[7] = (int) bounds.centerX();
		pointY[7] = (int) bounds.top;
		pointX[8] = (int) (bounds.left + handleX[5]);
		pointY[8] = (int) (bounds.top + handleY[5]);
		pointX[9] = (int) (bounds.left + handleX[6]);
		pointY[9] = (int) (bounds.top + handleY[6]);
	}

	@Override
	public void rebuildPath() {
		// moves the local-coordinate shape to the box position
		path.reset();

		// path3 is already in pixel units, so an offset is enough; pathBounds therefore also
		// covers the pointer below bounds.
		path3.offset(bounds.left, bounds.top, path);
		path.computeBounds(pathBounds, false);
	}
	
	/**
	 * value is in base units, so for example 30 at a mean scale of 1.5 gives a 45 px radius.
	 * innerRect depends on the radius, so syncTextToShape runs before buildPath.
	 */
	public void setCornerSize(float value) {
		//bubble corner
		cornerSize = value;
		syncTextToShape();
		
		buildPath();

		rebuildPath();
	}

	@Override
	public void handleCommand(int index, int tmpX, int tmpY, int moveX,
			int moveY) {
		// Pointer edits (2, 3, 4, 8 and 9) skip fitTextToShape, while box resizes call it. Mode 50
		// passes moveX and moveY on so the text moves with the box.
		switch (index) {
		case 0:
			rotateToward(tmpX, tmpY);
			break;
		case 1:
			resizeByHandle(tmpX, tmpY, moveX, moveY, 2);
			fitTextToShape();
			break;
		case 2:
			moveRightHandle(tmpX);
			break;
		case 3:
			moveTopHandle(tmpX,tmpY);
			break;
		case 4:
			moveLeftHandle(tmpX);
			break;
		case 5:
			resizeByHandle(tmpX, tmpY, moveX, moveY, 0);
			fitTextToShape();
			break;
		case 6:
			resizeWidth(tmpX);
			fitTextToShape();
			break;
		case 7:
			resizeByHandle(tmpX, tmpY, moveX, moveY, 1);
			fitTextToShape();
			break;
		case 8:
			moveBottomHandle(tmpY);
			break;
		case 9:
			moveLowerLeftHandle(tmpX);
			break;
		case 50:
			resizeByHandle(tmpX, tmpY, moveX, moveY, 50);
			break;
		}
	}
}
