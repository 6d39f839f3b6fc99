/*
 * Draws a star whose points are joined by quadratic curves, built in a 280 by 280 base space and
 * mapped onto bounds with a matrix. syncTextToShape rebuilds the base star from sides and radius,
 * and rebuildPath transforms it into path, so rebuildPath must follow any change to the star or to
 * bounds. Handle 6 sets radius, the distance of the curves' control points from the centre.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

public class RoundedStarShape extends ShapeItem {
	Path starPath;
	int radius;
	public int sides = 4; 
    /**
     * Base-unit position of handle 6, kept apart from its screen position in pointX[6] and
     * pointY[6].
     */
    int[] handleX = {210};
    int[] handleY = {210};
    Matrix transform;
    
    public RoundedStarShape(PhotoRenderer editor, int x, int y, int width) {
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
        // radius starts at 70, so the handle starts on the diagonal at 140 + (int)(0.7071 * 70) =
        // 189 on both axes.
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
	    starPath.reset();

	    // Angle per point: 4 sides give pi/2. With sides below 1 the loop never runs and only the
	    // start point remains.
	    double tangle = Math.PI * 2 / sides * 1.0d;
	    int cx = baseWidth/2, cy = baseWidth/2;

	    // Starts at the top outer vertex (140, 0); cy also comes from baseWidth.
	    starPath.setLastPoint(cx, 0);
	    // outer vertices lie on the circle of radius cx, the inner (control) points on the circle of radius "radius"
	    double outerAngle = Math.PI / 2;
	    double innerAngle = Math.PI / 2 + tangle / 2;
	    for (int i = 1; i <= sides; i++) {
	        float x1 = (float)cx + (float)(radius * Math.cos(innerAngle));
	        float y1 = (float)cy - (float)(radius * Math.sin(innerAngle));
	        outerAngle += tangle;
	        innerAngle += tangle;
	        float x2 = (float)cx + (float)(cx * Math.cos(outerAngle));
	        float y2 = (float)cy - (float)(cy * Math.sin(outerAngle));
	        // Each step curves to the next outer vertex: with 4 sides and radius 70, the first
	        // control point is (90.5, 90.5) and the endpoint is (0, 140). After sides steps the
	        // angle is back at the top.
	        starPath.quadTo(x1, y1, x2, y2);
	    }
	    
	    starPath.close();
	}
	
    /**
     * Keeping the bottom-right corner, the side becomes originalBounds.width() - width at the
     * original aspect ratio: an original 280 by 280 with width 80 gives a 200 by 200 box.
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
	 * x and y offset handle 6's stored original position. A point at or beyond 140 base units from
	 * the centre leaves radius and the handle unchanged, but the path is still rebuilt.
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
	    // Handle 6 maps its base position: (189, 189) with left 0, top 0 and scale 0.5 lands at
	    // (94, 94).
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

	    pointX[6] = (int)(bounds.left + handleX[0] * scaleX);
	    pointY[6] = (int)(bounds.top + handleY[0] * scaleY);
	}

    public void setSides(int sides) {
        this.sides = sides;
        syncTextToShape();
        rebuildPath();
    }
    
	@Override
	public void rebuildPath() {
	    path.reset();
	    transform.reset();
	    // Translating, then scaling about the top-left corner, maps base p to left + p * scale:
	    // (140, 0) with left 100, top 50 and scale 0.5 goes to (170, 50).
	    transform.preTranslate(bounds.left, bounds.top);
	    transform.postScale(scaleX, scaleY, bounds.left, bounds.top);
	    starPath.transform(transform, path);
	    path.computeBounds(pathBounds, false);
	}
    
    @Override
    public void handleCommand(int action, int x, int y, int width, int height) {
        // Actions 1, 2, 3 and 5 pass 2, 3, 0 and 1 to resizeByHandle and refit text; 4 scales to
        // width x; 6 drags the radius handle; 0, 6 and 50 refit no text.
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
