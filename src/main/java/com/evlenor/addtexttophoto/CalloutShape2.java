/*
 * Defines a callout shape item whose outline is a fixed template in a 300×300 base space, scaled
 * into the item's on-screen bounds. The constructor fills the template points, creates the six
 * handle arrays, sizes bounds, builds the template path and transforms it once. After any change
 * to bounds, scaleX/scaleY, updatePoints and rebuildPath must all run again so the drawn path and
 * the handles agree. handleCommand routes gestures to moving, handle-driven resizing or
 * proportional resizing, and refits text after most of them.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.game.android.PhotoRenderer;

public class CalloutShape2 extends ShapeItem {

    /**
     * Template outline in base units; it is built in the constructor and transformed into path by
     * rebuildPath.
     */
    Path path7;
    
    /**
     * Ten template points in base units. The pairs 1/9, 2/8, 3/7 and 4/6 mirror each other about x
     * = 150 (for example 182 and 118), so editing one point of a pair without its partner breaks
     * the symmetry. Some values lie outside the base box, such as y = -27 and x = 324.
     */
    int[] xPoints = new int[10];
    int[] yPoints = new int[10];
    Matrix matrix;

    public CalloutShape2(PhotoRenderer editor, int w, int h, int size) {
        this.editor = editor;

        baseWidth = 300;
        baseHeight = 300;
        
        // our path
        xPoints[0] =  baseWidth/2;
        yPoints[0] = 69;
        xPoints[1] =  182;
        yPoints[1] = -27;
        xPoints[2] = baseWidth + 24;        
        yPoints[2] =  14;
        xPoints[3] = baseWidth;
        yPoints[3] = 127;
        
        xPoints[4] = 278;        
        yPoints[4] = 220;
        xPoints[5] = baseWidth/2;
        yPoints[5] = baseHeight;
        xPoints[6] = 22;
        yPoints[6] = 220;
        
        xPoints[7] =  0;        
        yPoints[7] = 127;
        xPoints[8] = -24;
        yPoints[8] =  14;
        xPoints[9] =  118;        
        yPoints[9] = -27;
               
        // Six handles; colors[0] is not set here, so it starts as 0, and index 4 is the only
        // magenta handle.
        pointCount = 6;
        colors = new int[pointCount];
        pointX = new int[pointCount];
        pointY = new int[pointCount];
        originalPointX = new int[pointCount];
        originalPointY = new int[pointCount];

        colors[1] = Color.GREEN;
        colors[2] = Color.GREEN;
        colors[3] = Color.GREEN;
        colors[4] = Color.MAGENTA;
        colors[5] = Color.GREEN;

        matrix = new Matrix();
        path7 = new Path();
        bounds = new RectF();
        // bounds must exist before setBoundsCentered, and the scale factors below read the bounds
        // it sets.
        setBoundsCentered(w, h, size);
        path = new Path();
        originalBounds = new RectF();
        pathBounds = new RectF();
        textRect = new Rect();

        // Scale factors map base units to screen units: a bounds 150 wide gives scaleX = 150 / 300
        // = 0.5.
        scaleX = bounds.width() / (baseWidth * 1f);
        scaleY = bounds.height() / (baseHeight * 1f);

        // Stroke width grows with the item's width: a 300-wide item gets 1 + 300/150 = 3.
        strokeWidth = 1 + (Math.abs(bounds.width()) / 150f);

        // Order matters: rebuildPath transforms path7, so the template has to be built before it
        // runs.
        updatePoints();
        syncTextToShape();
        rebuildPath();
    }

    /**
     * Builds the closed template: a cubic from the top-center dip (150,69) to the right side
     * (300,127), a quadratic down to the bottom tip (150,300), a quadratic up to the left side
     * (0,127), and a cubic back to the start.
     */
    private void syncTextToShape() {
        path7.reset();
        // On the freshly reset path this sets the starting point.
        path7.setLastPoint(xPoints[0], yPoints[0]);
        
        path7.cubicTo(
            xPoints[1], yPoints[1],
            xPoints[2], yPoints[2],
            xPoints[3], yPoints[3]);
            
        path7.quadTo(
            xPoints[4], yPoints[4],
            xPoints[5], yPoints[5]);
            
        path7.quadTo(
            xPoints[6], yPoints[6],
            xPoints[7], yPoints[7]);
        
           path7.cubicTo(
            xPoints[8], yPoints[8],
            xPoints[9], yPoints[9],
            xPoints[0], yPoints[0]);
            
        path7.close();
    }

    /**
     * Resizes while keeping originalBounds' aspect ratio, with the bottom-right corner fixed so
     * only the top-left corner moves. An original of 200×100 with value 50 gives w = 150 and h =
     * (int)(150 × 0.5) = 75, so bounds become (right-150, bottom-75, right, bottom). A larger
     * value shrinks the shape and a negative value grows it.
     */
    public void resize(int value) {
        float ratio = (originalBounds.height() / (originalBounds.width() * 1f));
        int w = (int) (originalBounds.width() - value);
        int h = (int) (w * ratio);

        bounds.set(bounds.right - w, bounds.bottom - h,
                bounds.right, bounds.bottom);

        scaleX = bounds.width() / (baseWidth * 1f);
        scaleY = bounds.height() / (baseHeight * 1f);

        updatePoints();

        rebuildPath();
    }    
    
    /**
     * Places the six handles on the bounds: 0 top-right, 1 right middle, 2 bottom middle, 3 left
     * middle, 4 top-left, 5 top middle. Each value is truncated to int.
     */
    @Override
    public void updatePoints() {
        // our points
        pointX[0] = (int) (bounds.right);
        pointY[0] = (int) (bounds.top);

        pointX[1] = (int) (bounds.right);
        pointY[1] = (int) (bounds.centerY());

        pointX[2] = (int) (bounds.centerX());
        pointY[2] = (int) (bounds.bottom);

        pointX[3] = (int) (bounds.left);
        pointY[3] = (int) (bounds.centerY());

        pointX[4] = (int) (bounds.left);
        pointY[4] = (int) (bounds.top);

        pointX[5] = (int) (bounds.centerX());
        pointY[5] = (int) (bounds.top);
    }    

    /**
     * Translating first and then scaling about the top-left corner maps template point (x, y) to
     * (left + x·scaleX, top + y·scaleY). With left 100, top 50 and both scales 0.5, point (150,69)
     * lands at (175, 84.5). pathBounds can reach beyond bounds, because some template points fall
     * outside the base box.
     */
    @Override
    public void rebuildPath() {
        path.reset();

        matrix.reset();
        matrix.preTranslate(bounds.left, bounds.top);
        matrix.postScale(scaleX, scaleY, bounds.left, bounds.top);

        path7.transform(matrix, path);
        path.computeBounds(pathBounds, false);
    }    

    /**
     * Commands 1, 2, 3 and 5 pass handle arguments 2, 3, 0 and 1 to resizeByHandle, not their own
     * numbers. Command 4 does the proportional resize, command 50 resizes without refitting the
     * text, and any other command is ignored.
     */
    @Override
    public void handleCommand(int command, int value, int px, int py, int touchOffset) {
        switch (command) {
            case 0:
                moveBy(value, px);
                break;
            case 1:
                resizeByHandle(value, px, py, touchOffset, 2);
                fitTextToShape();
                break;
            case 2:
                resizeByHandle(value, px, py, touchOffset, 3);
                fitTextToShape();
                break;
            case 3:
                resizeByHandle(value, px, py, touchOffset, 0);
                fitTextToShape();
                break;
            case 4:
                resize(value);
                fitTextToShape();
                break;
            case 5:
                resizeByHandle(value, px, py, touchOffset, 1);
                fitTextToShape();
                break;
            case 50:
                resizeByHandle(value, px, py, touchOffset, 50);
                break;
            default:
                // Ignore unknown commands
                break;
        }
    }    

}
