/*
 * Draws an upward triangle with its base along the bottom of bounds and its apex at the top
 * middle, plus six edit handles on the bounds. handleCommand maps action codes to rotation, handle
 * resizes or width scaling, refitting text after size changes. updatePoints and rebuildPath turn
 * bounds into the handles and the path.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

public class TriangleShape extends ShapeItem {

    public TriangleShape(PhotoRenderer editor, int x, int y, int width) {
        this.editor = editor;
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
        
        // A 300-wide shape gives strokeWidth 3.
        strokeWidth = 1 + Math.abs(bounds.width()) / 150;
        // Handles come before the path; both read only bounds.
        updatePoints();
        rebuildPath();
    }
	
    /**
     * At the fixed bottom-right corner, the box becomes originalBounds.width() - width wide at the
     * original aspect ratio: an original 200 by 100 with width 50 gives 150 by 75.
     */
    public void scaleToWidth(int width) {
        float l = originalBounds.height() / (originalBounds.width() * 1.0f);
        int diff = (int)(originalBounds.width() - width);
        bounds.set(bounds.right - diff, bounds.bottom - (int)(diff * l), bounds.right, bounds.bottom);
        updatePoints();
        rebuildPath();
    }
	
	@Override
	public void updatePoints() {
       // Handles are 0 top-right, 1 bottom-right, 2 bottom middle, 3 bottom-left, 4 top-left and 5
       // top middle.
       pointX[0] = (int)bounds.right; 
       pointY[0] = (int)bounds.top; 
       pointX[1] = (int)bounds.right;
       pointY[1] = (int)bounds.bottom; 
       pointX[2] = (int)bounds.centerX();
       pointY[2] = (int)bounds.bottom; 
       pointX[3] = (int)bounds.left; 
       pointY[3] = (int)bounds.bottom; 
       pointX[4] = (int)bounds.left; 
       pointY[4] = (int)bounds.top;
       pointX[5] = (int)bounds.centerX();
       pointY[5] = (int)bounds.top;
    }

	@Override
	public void rebuildPath() {
		path.reset();
        // On the freshly reset path, setLastPoint acts as the starting move; the outline runs
        // bottom-right, bottom-left, then apex.
        path.setLastPoint(bounds.right, bounds.bottom);
        path.lineTo(bounds.left, bounds.bottom);
        path.lineTo(bounds.centerX(), bounds.top);
        path.close();
        path.computeBounds(pathBounds, false);
	}
    
    @Override
    public void handleCommand(int action, int x, int y, int width, int height) {
        // Actions 1, 2, 3 and 5 pass 2, 3, 0 and 1 to resizeByHandle and refit text; 4 uses x as
        // the width; 0 and 50 refit nothing; other codes are ignored.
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
}
