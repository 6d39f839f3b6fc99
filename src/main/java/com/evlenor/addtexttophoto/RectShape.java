/*
 * Draws a plain rectangle that fills bounds, with six handles on its corners and edge midpoints.
 * handleCommand maps action codes to rotation, resizing or scaling, refitting text after size
 * changes, and setBounds places the shape directly. updatePoints and rebuildPath both read bounds,
 * so they must run again whenever it changes.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

public class RectShape extends ShapeItem {   

	
	public RectShape(PhotoRenderer editor, int x, int y, int width) {
        this.editor = editor;
        // The base size only feeds scaleX and scaleY; the path itself comes straight from bounds.
        baseWidth = 280;
        baseHeight = 200;
        pointCount = 6;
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
        
        bounds = new RectF();
        setBoundsCentered(x, y, width);

        path = new Path();
        originalBounds = new RectF();
        pathBounds = new RectF();
        textRect = new Rect();
        scaleX = bounds.width() / (baseWidth * 1.0f);
        scaleY = bounds.height() / (baseHeight * 1.0f);

        // Uses float division, so a 600-wide shape gives strokeWidth 5.
        strokeWidth = Math.abs(bounds.width()) / 150 + 1;
        updatePoints();
        rebuildPath();
    }
	
    /**
     * Keeping the bottom-right corner, the box becomes originalBounds.width() - width wide at the
     * original aspect ratio: an original 400 by 200 with width 100 gives a 300 by 150 box.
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

	@Override
    public void updatePoints() {
		// Handles are 0 top-right, 1 right middle, 2 bottom middle, 3 left middle, 4 top-left and
		// 5 top middle.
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
    }

	@Override
	public void rebuildPath() {
		path.reset();
        // Builds a clockwise rectangle over bounds, rebuilt from scratch on each call.
        path.addRect(bounds, Path.Direction.CW);
        path.computeBounds(pathBounds, false);
	}
    
    @Override
    public void handleCommand(int action, int x, int y, int width, int height) {
        // Actions 1, 2, 3 and 5 pass 2, 3, 0 and 1 to resizeByHandle and refit text; 4 scales to
        // width x; 0 rotates and 50 resizes, neither refitting; unknown codes do nothing.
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
        case 50:
            resizeByHandle(x, y, width, height, 50);
            break;
        }
    }
    
    /**
     * originalBounds is copied from the new bounds before resizeByHandle runs with zero offsets
     * and 50, the same call as action 50.
     */
    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
        originalBounds.set(bounds);
        resizeByHandle(0, 0, 0, 0, 50);
    }
}
