/*
 * Draws a right-pointing block arrow that scales with its bounding box and has two draggable tail
 * handles. The outline is kept in path2 in a fixed 280 by 200 base space, and rebuildPath maps it
 * to screen space with a scale-then-offset matrix. Resizes therefore only recompute scaleX, scaleY
 * and the handle points, while tail edits also rebuild path2. Whenever tailX or tailY changes,
 * syncTextToShape has to run before rebuildPath, because rebuildPath only transforms whatever
 * path2 already holds.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.game.android.PhotoRenderer;

public class ArrowBoxShape extends ShapeItem {

	/**
	 * In base units, tailX[0] is the x where the shaft meets the head and tailY[1] is the shaft's
	 * lower edge; the upper edge mirrors it at baseHeight minus tailY[1]. tailX[1] and tailY[0]
	 * only position handles 3 and 6.
	 */
	int [] tailX = new int[] {140,70};
	int [] tailY = new int[] {60,140};
	
	Matrix matrix;
	Path path2;
	
	public ArrowBoxShape(PhotoRenderer editor, int offsetX, int offsetY, int size) {
		this.editor = editor;
		
		baseWidth = 280;
		baseHeight = 200;
		pointCount = 8;
		colors = new int[pointCount];
		pointX = new int[pointCount];
		pointY = new int[pointCount];
		originalPointX = new int[pointCount];
		originalPointY = new int[pointCount];
		colors[1] = 0xff00FF00;
		colors[2] = 0xff00FF00;
		colors[3] =  0xffff8106;
		colors[4] = 0xff00FF00;
		colors[5] = 0xffFF00FF;
		colors[6] = 0xff00FFFF;
		colors[7] = 0xff00FF00;
		
		matrix = new Matrix();
		path2 = new Path();
		
		bounds = new RectF();
		setBoundsCentered(offsetX,offsetY, size);
		
		path = new Path();
		originalBounds = new RectF();
		pathBounds = new RectF();
		textRect = new Rect();
		
		scaleX = bounds.width()/(baseWidth*1f);
		scaleY = bounds.height()/(baseHeight*1f);

		// strokeWidth grows by 1 for every 150 px of width. For example, a width of 300 gives 3.
		strokeWidth = Math.abs(bounds.width())/150+1;
		
		// The handle points read scaleX and scaleY, so bounds and scale are set before this call.
		updatePoints();
		
		syncTextToShape();
		
		// path2 has to be built first, since rebuildPath only transforms it.
		rebuildPath();
		
	}
	
	/**
	 * Traces the arrow in base units. The shaft runs from x 0 to tailX[0] between rows baseHeight
	 * minus tailY[1] and tailY[1], then the head spans the full height up to the tip at
	 * (baseWidth, baseHeight/2). With the defaults the shaft spans y 60 to 140 and the head starts
	 * at x 140.
	 */
	private void syncTextToShape() {
		
		path2.reset();
		path2.setLastPoint(tailX[0], baseHeight);
		path2.lineTo(tailX[0], tailY[1]);
		path2.lineTo(0, tailY[1]);
		path2.lineTo(0, baseHeight-tailY[1]);
		path2.lineTo(tailX[0], baseHeight-tailY[1]);
		path2.lineTo(tailX[0], 0);
		path2.lineTo(baseWidth, baseHeight/2);
		path2.close();
	}
	
	/**
	 * value is the drag offset from handle 6's starting x in originalPointX. The result is clamped
	 * inside the box horizontally and converted back to base units; for example left 100, scaleX 2
	 * and tmpX 380 give tailX[0] = 140.
	 */
	public void setTailX(int value) {
		int tmpX = originalPointX[6]+value;
		float min = bounds.left<bounds.right?bounds.left:bounds.right;
		float max = bounds.right>bounds.left?bounds.right:bounds.left;
		if(tmpX < min) {
			tmpX = (int)min; 
		} else if(tmpX > max) {
			tmpX = (int)max;
		}
		int localX = (int)((tmpX - bounds.left)/scaleX);
		
		pointX[6] = tmpX;
		tailX[0] = localX;
		syncTextToShape();
	
		rebuildPath();
	}
	
	/**
	 * Works like setTailX but on handle 3's y, clamped between the box's vertical centre and its
	 * bottom. At the centre, tailY[1] equals baseHeight/2, so the shaft's two edges meet.
	 */
	public void setTailY(int value) {
		int tmpY = originalPointY[3]+value;
		float centerY = bounds.centerY();
		float min = centerY < bounds.bottom? centerY: bounds.bottom;
		float max = bounds.bottom > centerY? bounds.bottom: centerY;
		if(tmpY < min) {
			tmpY = (int)min; 
		} else if(tmpY > max) {
			tmpY = (int)max;
		}
		int localY = (int)((tmpY - bounds.top)/scaleY);
		pointY[3] = tmpY;
		tailY[1] = localY;
		syncTextToShape();
		
		rebuildPath();
	}
	
	/**
	 * Rescales with originalBounds' aspect ratio and the bottom-right corner fixed, where x
	 * shrinks the width. For example 280 by 200 with x 40 gives w 240 and h (int)171.4 = 171.
	 * path2 stays in base units, so only scale, points and the transformed path change.
	 */
	public void resizeBox(int x) {
		float r = originalBounds.height()/(originalBounds.width()*1f);
		int w = (int)(originalBounds.width() - x);
		int h = (int)(w * r);
		float right = bounds.right;
		float bottom = bounds.bottom;
		bounds.set(bounds.right-w, bounds.bottom-h, right,bottom);
		
		scaleX = bounds.width()/(baseWidth*1f);
		scaleY = bounds.height()/(baseHeight*1f);
		
		updatePoints();
		
		rebuildPath();
	}
	
	@Override
	public void updatePoints() {
		//calcula los 8 puntos de las esquinas del rectángulo
		//empezamos por la superior derecha en sentido horario
		pointX[0] = (int)bounds.right;
		pointY[0] = (int)bounds.top; 
		pointX[1] = (int)bounds.right;
		pointY[1] = (int)bounds.centerY();
		pointX[2] = (int)bounds.centerX();
		pointY[2] = (int)bounds.bottom;
		// Handles 3 and 6 are derived from the tail values, so they follow the arrow when the box
		// is resized.
		pointX[3] = (int)(bounds.left+tailX[1]*scaleX);
		pointY[3] = (int)(bounds.top+tailY[1]*scaleY);
		pointX[4] = (int)bounds.left;
		pointY[4] = (int)bounds.centerY();
		pointX[5] = (int)bounds.left;
		pointY[5] = (int)bounds.top;
		pointX[6] = (int)(bounds.left+tailX[0]*scaleX);
		pointY[6] = (int)(bounds.top+tailY[0]*scaleY);
		pointX[7] = (int)bounds.centerX();
		pointY[7] = (int)bounds.top;
	}
	
	@Override
	public void rebuildPath() {
		//copia el path con relleno en el path final y le aplica la matriz
		//a los ejes
		path.reset();
		
		matrix.reset();
		// The combined matrix maps a base point p to (left + p.x*scaleX, top + p.y*scaleY),
		// because the translation is applied first and then the scale around (left, top). For
		// example left 100, scaleX 2 and base x 140 give 380.
		matrix.preTranslate(bounds.left,bounds.top);
		matrix.postScale(scaleX,scaleY,bounds.left,bounds.top);
		
		path2.transform(matrix, path);
		// pathBounds is recomputed from the transformed path on every rebuild.
		path.computeBounds(pathBounds, false);
	}
	
	@Override
	public void handleCommand(int index, int tmpX, int tmpY, int moveX, int moveY) {
		// Tail edits (3 and 6) skip fitTextToShape, and index 50 passes moveX and moveY on to
		// resizeByHandle mode 50. Any other index does nothing.
		switch(index) {
		case 0:
			rotateToward(tmpX, tmpY);
			break;
		case 1:
			resizeByHandle(tmpX, tmpY, moveX, moveY, 2);
			fitTextToShape();
			break;
		case 2:
			resizeByHandle(tmpX, tmpY, moveX, moveY, 3);
			fitTextToShape();
			break;
		case 3:
			setTailY(tmpY);
			break;
		case 4:
			resizeByHandle(tmpX, tmpY, moveX, moveY, 0);
			fitTextToShape();
			break;
		case 5:
			resizeBox(tmpX);
			fitTextToShape();
			break;
		case 6:
			setTailX(tmpX);
			break;
		case 7:
			resizeByHandle(tmpX, tmpY, moveX, moveY, 1);
			fitTextToShape();
			break;
		case 50:
			resizeByHandle(tmpX, tmpY, moveX, moveY, 50);
			break;
		}
	}
}
