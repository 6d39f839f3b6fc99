/*
 * Draws a straight-edged star, five points by default, that alternates between inner and outer
 * circles in a 280 by 280 base space and is mapped onto bounds by a matrix. syncTextToShape
 * rebuilds the base outline from sides and radius, and rebuildPath transforms it into path, so
 * rebuildPath must follow any change to the star or to bounds. Dragging handle 6 sets radius, the
 * size of the inner circle.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

public class StarShape extends ShapeItem {
	Path starPath;
	int radius;
	public int sides = 5; 
    /**
     * Base-unit position of handle 6; pointX[6] and pointY[6] hold its screen position.
     */
    int[] handleX = {210};
    int[] handleY = {210};
    Matrix transform;
    
    public StarShape(PhotoRenderer editor, int x, int y, int width) {
        hasMenu = true;
        this.editor = editor;
        baseWidth = 280;
        baseHeight = 280;
        pointCount = 7;
        colors = new int[pointCount];
        pointX = new int[pointCount];
        pointY = new int[pointCount];
        originalPointX = new int[pointCount];
        originalPointY = new int[pointCount];
        colors[1] = 0xFF00FF00;
        colors[2] = 0xFF00FF00;
        colors[3] = 0xFF00FF00;
        colors[4] = 0xFFFF00FF;
        colors[5] = 0xFF00FF00;
        colors[6] = 0xFF00FFFF;
        transform = new Matrix();
        bounds = new RectF();
        setBoundsCentered(x, y, width);
        starPath = new Path();
        path = new Path();
        originalBounds = new RectF();
        pathBounds = new RectF();
        textRect = new Rect();
        radius = baseWidth / 4;
        // The handle starts on the diagonal at 140 + (int)(cos 45 degrees * 70) = 189.
        handleX[0] = baseWidth / 2 + (int)(Math.cos(Math.PI*0.25) * radius);
        handleY[0] = handleX[0];
        scaleX = bounds.width() / (baseWidth * 1.0f);
        scaleY = bounds.height() / (baseHeight * 1.0f);

        strokeWidth = Math.abs(bounds.width()) / 150 + 1;
        updatePoints();
        syncTextToShape();
        rebuildPath();
    }
	
	private void syncTextToShape() {
	    double outerAngle = Math.PI / 2;
	    starPath.reset();

	    // Angle between tips: 5 sides give 72 degrees. With sides below 1 the loop is skipped and
	    // only the start point remains.
	    double tangle = Math.PI * 2 / sides * 1.0d;
	    int cx = baseWidth/2, cy = baseWidth/2;

	    // The first tip is straight up at (140, 0), since y grows downward.
	    starPath.setLastPoint(cx, 0);
	    // alternate between inner points on the circle of radius "radius" and outer tips on the circle of radius cx
	    double innerAngle = tangle / 2 + Math.PI / 2;
	    for (int i = 1; i <= sides; i++) {
	        float x1 = (float)cx + (float)(radius * Math.cos(innerAngle));
	        float y1 = (float)cy - (float)(radius * Math.sin(innerAngle));
	        starPath.lineTo(x1, y1);
	        outerAngle += tangle;
	        innerAngle += tangle;
	        float x2 = (float)cx + (float)(cx * Math.cos(outerAngle));
	        float y2 = (float)cy - (float)(cy * Math.sin(outerAngle));
	        // Each pass adds an inner point and then the next tip: with 5 sides and radius 70, the
	        // first pair is about (98.9, 83.4) and (6.9, 96.7).
	        starPath.lineTo(x2, y2);
	    }
	    
	    starPath.close();
	    
	}
	
    /**
     * The box keeps the bottom-right corner and the original aspect ratio, with side
     * originalBounds.width() - width: an original 280 square with width 180 gives a 100 square.
     */
    public void scaleToWidth(int width) {
        float l = originalBounds.height() / (originalBounds.width() * 1.0f);
        int diff = (int)(originalBounds.width() - width);
        bounds.set(bounds.right - diff, bounds.bottom - (int)(diff * l), bounds.right, bounds.bottom);
        scaleX = bounds.width() / (baseWidth * 1.0f);
        scaleY = bounds.height() / (baseHeight * 1.0f);

        updatePoints();
        rebuildPath();
    }
	/**
	 * Offsets are added to handle 6's stored start. A point at or beyond 140 base units from the
	 * centre is ignored, though the star and path are rebuilt either way.
	 */
	public void dragHandle(int x, int y) {
	    int newx = originalPointX[6] + x;
	    int newy = originalPointY[6] + y;
	    int newX = (int)((newx - bounds.left) / scaleX);
	    int newY = (int)((newy - bounds.top) / scaleY);	    
	    int originX = baseWidth/2, originY = baseWidth/2;
	    
	    double d = Math.hypot(newX - originX, -(newY - originY));
	    if (d < originX) {
	    	pointX[6] = newx;
	    	pointY[6] = newy;
	        handleX[0] = newX;
	        handleY[0] = newY;
	        // The radius is the handle's distance from the centre: (189, 189) gives 69.
	        radius = (int)d;
	    }
	    syncTextToShape();
	    rebuildPath();
	}
	@Override
	public void updatePoints() {
	    pointX[0] = (int)bounds.right;
	    pointY[0] = (int)bounds.top;
	    pointX[1] = (int)bounds.right; 
	    pointY[1] = (int)bounds.centerY(); 
	    pointX[2] = (int)bounds.centerX(); 
	    pointY[2] = (int)bounds.bottom;
	    pointX[3] = (int)bounds.left;
	    pointY[3] = (int)bounds.centerY();
	    pointX[4] = (int)bounds.left;
	    pointY[4] = (int)bounds.top;
	    pointX[5] = (int)bounds.centerX();
	    pointY[5] = (int)bounds.top;

	    // Handle 6 in screen terms: base (189, 189) with left 20, top 40 and scale 2 gives (398,
	    // 418).
	    pointX[6] = (int)(bounds.left + handleX[0] * scaleX);
	    pointY[6] = (int)(bounds.top + handleY[0] * scaleY);
	}

    /**
     * sides is taken as given; the handles do not depend on it, so updatePoints is not needed.
     */
    public void setSides(int sides) {
        this.sides = sides;
        syncTextToShape();
        rebuildPath();
    }
    
	@Override
	public void rebuildPath() {
	    path.reset();
	    transform.reset();
	    // After the translate and the scale about the corner, base p maps to left + p * scale:
	    // (280, 140) with left 0, top 0 and scale 0.25 goes to (70, 35).
	    transform.preTranslate(bounds.left, bounds.top);
	    transform.postScale(scaleX, scaleY, bounds.left, bounds.top);
	    starPath.transform(transform, path);
	    path.computeBounds(pathBounds, false);
	}
    
    @Override
    public void handleCommand(int action, int x, int y, int width, int height) {
        // Action 6 drags the radius handle and, like 0 and 50, refits no text; 1, 2, 3 and 5 pass
        // 2, 3, 0 and 1 to resizeByHandle; 4 uses x as a width.
        switch (action) {
        case 0:
            rotateToward(x, y);
            break;
            
        case 1:
            resizeByHandle(x, y, width, height, 2);
            fitTextToShape();
            break;

        case 2:
            resizeByHandle(x, y, width, height, 3);
            fitTextToShape();
            break;
        case 3:
            resizeByHandle(x, y, width, height, 0);
            fitTextToShape();
            break;
        case 4:
            scaleToWidth(x);
            fitTextToShape();;
            break;
        case 5:
            resizeByHandle(x, y, width, height, 1);
            fitTextToShape();;
            break;
        case 6:
            dragHandle(x, y);
            break;
        case 50:
            resizeByHandle(x, y, width, height, 50);
            break;
        }
    }
}
