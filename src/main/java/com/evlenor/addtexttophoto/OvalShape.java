/*
 * Draws an ellipse that fills its bounds, with a 280 by 280 base so it starts as a circle. It uses
 * the same six-handle layout and numbering as the callout, but builds its path straight from
 * bounds in screen coordinates, so no base-unit outline or matrix is involved.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

public class OvalShape extends ShapeItem {
    public OvalShape(PhotoRenderer editor, int left, int top, int width) {
        this.editor = editor;
        baseWidth = 280;
        baseHeight = 280;
        // Handles: 0 top-right rotation, 1 right middle, 2 bottom centre, 3 left middle, 4
        // top-left, 5 top centre.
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
        bounds = new RectF();
        setBoundsCentered(left, top, width);
        path = new Path();
        originalBounds = new RectF();
        pathBounds = new RectF();
        textRect = new Rect();

        scaleX = bounds.width() / (baseWidth * 1f);
        scaleY = bounds.height() / (baseHeight * 1f);
        // Float division: a 280-wide oval gets a stroke of about 2.87.
        strokeWidth = Math.abs(bounds.width()) / 150 + 1;
        updatePoints();
        rebuildPath();
    }

    public void resizeKeepAspect(int handleX) {
        float aspect = originalBounds.height() / (originalBounds.width() * 1f);
        // Width is the saved width minus handleX with the bottom-right fixed; height keeps the
        // aspect saved at saveState, so a 280 by 280 oval dragged by 40 becomes 240 by 240.
        int width = (int) (originalBounds.width() - handleX);
        bounds.set(bounds.right - width,
                bounds.bottom - (int) (aspect * width),
                bounds.right, bounds.bottom);
        scaleX = bounds.width() / (baseWidth * 1f);
        scaleY = bounds.height() / (baseHeight * 1f);
        updatePoints();
        rebuildPath();
    }

    @Override
    public void updatePoints() {
        pointX[0] = (int) (bounds.right);
        pointY[0] = (int) bounds.top;
        pointX[1] = (int) bounds.right;
        pointY[1] = (int) bounds.centerY();
        pointX[2] = (int) (bounds.centerX());
        pointY[2] = (int) bounds.bottom;
        pointX[3] = (int) (bounds.left);
        pointY[3] = (int) bounds.centerY();
        pointX[4] = (int) (bounds.left);
        pointY[4] = (int) bounds.top;
        pointX[5] = (int) bounds.centerX();
        pointY[5] = (int) bounds.top;
    }

    @Override
    public void rebuildPath() {
        path.reset();
        // Bounds are already in screen units, so the oval is added as-is with no scaling step.
        path.addOval(bounds, Path.Direction.CW);
        path.computeBounds(pathBounds, false);
    }

    @Override
    public void handleCommand(int command, int ex, int ey, int tx, int ty) {
        switch (command) {
            // rotation
            case 0:
                rotateToward(ex, ey);
                break;
            case 50:
                resizeByHandle(ex, ey, tx, ty, 50);
                break;
            case 1:
                resizeByHandle(ex, ey, tx, ty, 2);
                fitTextToShape();
                break;
            case 2:
                resizeByHandle(ex, ey, tx, ty, 3);
                fitTextToShape();
                break;
            case 3:
                resizeByHandle(ex, ey, tx, ty, 0);
                fitTextToShape();
                break;
            case 4:
                resizeKeepAspect(ex);
                fitTextToShape();
                break;
            case 5:
                resizeByHandle(ex, ey, tx, ty, 1);
                fitTextToShape();
                break;
        }
    }
}
