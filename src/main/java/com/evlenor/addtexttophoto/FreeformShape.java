/*
 * Draws a jagged 15-vertex outline kept as x,y pairs in a 280 by 200 base space and scaled into
 * bounds on every rebuild. Six handles sit on the bounds, except handle 2, which tracks one
 * editable vertex. Dragging that handle moves the vertex. When the drag's angle about a fixed
 * centre leaves the vertex's sector, the vertex is restored and a neighbour becomes editable.
 * After bounds change, updatePoints and then rebuildPath must run.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

public class FreeformShape extends ShapeItem {
	/**
	 * Vertex k is points[2k], points[2k+1], and dragPoint writes the editable vertex into this
	 * array.
	 */
	int[] points = {
			38, 71, 
			60, 99, 
			26, 113, 
			64, 124, 
			38, 150, 
			80, 144, 
			78, 164, 
			106, 158, 
			102, 192, 
			136, 164,  
			168, 188,
			172, 158, 
			208, 178, 
			202, 144, 
			234, 144, 
			219, 123, 
			258, 113, 
			223, 99, 
			253, 72, 
			212, 76, 
			224, 42, 
			188, 58, 
			182, 20,
			158, 48, 
			134, 20, 
			124, 48, 
			86, 22, 
			92, 58, 
			54, 32, 
			70, 75
	};
    int originX = 148, originY = 112;
    /**
     * Holds one reference angle in degrees per vertex, with y counted upward; a vertex's sector is
     * bounded by its neighbours' angles.
     */
    int[] angles = {159, -180, -162, -144, -119, -75, -47, -20,0,20,43,70,98,125,140};
	/**
	 * Offset into points of the editable vertex; it only moves by 2 with wrap-around, so it stays
	 * even and within 0..28.
	 */
	private int activeIndex = 6;
	/**
	 * Position the editable vertex had when it became editable, restored when editing passes to a
	 * neighbour.
	 */
	private int activeX = points[activeIndex*2], activeY = points[activeIndex*2+1];
	
	public FreeformShape(PhotoRenderer editor, int x, int y, int width) {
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
		colors[2] = 0xFFFF0000;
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

        // Float division: a 300-wide shape gives strokeWidth 3.
        strokeWidth = Math.abs(bounds.width()) / 150 + 1;
        updatePoints();
        rebuildPath();
	}
	
	/**
	 * The new box is diff wide and diff * l high at the fixed bottom-right corner: an original 300
	 * by 150 with width 200 gives diff 100 and a 100 by 50 box.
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
     * x and y offset handle 2's stored original position; the result, converted to base units,
     * overwrites the editable vertex.
     */
    private void dragPoint(int x, int y) {
        int newx = originalPointX[2] + x;
        int newy = originalPointY[2] + y;
        
        int va = (int)((newx - bounds.left) / scaleX);
        int vb = (int)((newy - bounds.top) / scaleY);
        
        points[activeIndex*2] = va;
        points[activeIndex*2+1] = vb;
        int diffx = va - originX;
        int diffy = originY - vb;
        float angle = (float)Math.toDegrees(Math.atan2(diffy, diffx));
        // Neighbours wrap around: before offset 0 comes 28, and after 28 comes 0.
        int prev = activeIndex-2 >= 0 ? activeIndex-2 : 28;
        int next = activeIndex+2 < 30 ? activeIndex+2 : 0;
        float prevAngle = angles[prev/2];
        float nextAngle = angles[next/2];
        
        // when the drag leaves the active vertex's angular sector, restore it and switch to the neighbouring vertex
        if (activeIndex == 0) {
        	// Vertex 0 (159) borders the plus/minus 180 seam: a negative angle has crossed toward
        	// vertex 1, and a positive angle under vertex 14's 140 goes back.
        	if (angle < 0) {
        		points[activeIndex*2] = activeX;
        		points[activeIndex*2+1] = activeY;
        		activeIndex = next;
        		activeX = points[activeIndex*2];
        		activeY = points[activeIndex*2+1]; 
        	} else if (angle < prevAngle) {
        		points[activeIndex*2] = activeX;
        		points[activeIndex*2+1] = activeY;
        		activeIndex = prev;
        		activeX = points[activeIndex*2];
        		activeY = points[activeIndex*2+1]; 
        	}        	
        } else if (activeIndex == 2) {
        	// Vertex 1 lies on the seam (-180), so the sign picks the side: a negative angle above
        	// -162 moves on, and a positive angle below 159 moves back.
        	if (angle < 0 && angle > nextAngle) {
        		points[activeIndex*2] = activeX;
        		points[activeIndex*2+1] = activeY;
        		activeIndex = next;
        		activeX = points[activeIndex*2];
        		activeY = points[activeIndex*2+1]; 
        	} else if (angle > 0 && angle < prevAngle) {
        		points[activeIndex*2] = activeX;
        		points[activeIndex*2+1] = activeY;
        		activeIndex = prev;
        		activeX = points[activeIndex*2];
        		activeY = points[activeIndex*2+1]; 
        	}
        	
        } else if (activeIndex == 4) {
        	// Vertex 2 (-162): a negative angle above -144 moves on, and any positive angle
        	// returns to vertex 1.
        	if (angle > nextAngle && angle < 0) {
        		points[activeIndex*2] = activeX;
        		points[activeIndex*2+1] = activeY;
        		activeIndex = next;
        		activeX = points[activeIndex*2];
        		activeY = points[activeIndex*2+1]; 
        	} else if (angle > 0) {
        		points[activeIndex*2] = activeX;
        		points[activeIndex*2+1] = activeY;
        		activeIndex = prev;
        		activeX = points[activeIndex*2];
        		activeY = points[activeIndex*2+1]; 
        	}
        } else {
        	// From offset 6 the limits are -162 and -119. Base (200, 112) has angle 0, so vertex 3
        	// snaps back and offset 8 takes over; only one step is taken per call.
        	if (angle > nextAngle) {
        		points[activeIndex*2] = activeX;
        		points[activeIndex*2+1] = activeY;
        		activeIndex = next;
        		activeX = points[activeIndex*2];
        		activeY = points[activeIndex*2+1]; 
        	} else if (angle < prevAngle) {
        		points[activeIndex*2] = activeX;
        		points[activeIndex*2+1] = activeY;
        		activeIndex = prev;
        		activeX = points[activeIndex*2];
        		activeY = points[activeIndex*2+1]; 
        	}
        }
        
        // Handle 2 follows the drag even right after a switch, and the other handles stay where
        // they are.
        pointX[2] = newx;
        pointY[2] = newy;
        rebuildPath();
    }
	
	@Override
    public void updatePoints() {
		// Handle 2 maps the editable vertex: offset 6 is (64, 124), so left 10, top 20 and scale
		// 1.5 give (106, 206).
		pointX[0] = (int)bounds.right;
        pointY[0] = (int)bounds.top;
        pointX[1] = (int)bounds.right; 
        pointY[1] = (int)bounds.centerY();
        pointX[2] = (int)(bounds.left + points[activeIndex*2] * scaleX);
        pointY[2] = (int)(bounds.top + points[activeIndex*2+1] * scaleY);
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
        // The int cast binds only to bounds.left and bounds.top; the scaled term keeps its
        // fraction.
        path.moveTo((int)bounds.left+points[0] * scaleX, (int)bounds.top+points[1] * scaleY);
        for (int i = 2; i < points.length; i+=2) {
        	path.lineTo((int)bounds.left + points[i] * scaleX, (int)bounds.top+points[i+1] * scaleY);
        }
        
        path.close();
        path.computeBounds(pathBounds, false);
	}
    
    @Override
    public void handleCommand(int action, int x, int y, int width, int height) {
        // Actions 0, 2 and 50 skip fitTextToShape; action 2 drags the vertex instead of resizing,
        // 4 uses x as the width, and unknown codes do nothing.
        switch (action) {
        case 0:
        	rotateToward(x, y);
        	break;
        	
        case 1:
        	resizeByHandle(x, y, width, height, 2);
        	fitTextToShape();
        	break;

        case 2:
        	dragPoint(x, y);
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
