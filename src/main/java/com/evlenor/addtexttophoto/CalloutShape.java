/*
 * Builds a banner outline: a rounded panel with a notched ribbon end on each side, drawn as
 * polygons in a 300 by 200 base frame and scaled into bounds. The constructor fixes fourteen
 * corner coordinates, buildFramePath turns them into framePath once, and rebuildPath maps that
 * through matrix into path whenever bounds or scale change. Drags arrive through handleCommand as
 * offsets from the state saved by saveState.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

public class CalloutShape extends ShapeItem {
    Matrix matrix;
    Path framePath;
    RectF frameRect;
    /**
     * Base-unit corners of the ribbon ends: 0 to 6 the right one, 7 to 13 its mirror on the left.
     */
    int[] xs = new int[14];
    int[] ys = new int[14];

    public CalloutShape(PhotoRenderer editor, int left, int top, int width) {
        this.editor = editor;
        baseWidth = 300;
        baseHeight = 200;
        // Six handles: 0 top-right rotation, 1 right middle, 2 bottom centre, 3 left middle, 4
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
        matrix = new Matrix();
        framePath = new Path();
        bounds = new RectF();
        frameRect = new RectF();
        setBoundsCentered(left, top, width);
        // The panel spans x 40 to 260 and y 0 to 175; each ribbon end reaches 40 further out and
        // 25 lower, starting 25 below the top. The right notch point xs[2], ys[2] comes out as
        // (280, 112).
        int th = 25;
        int frameMin = 40;
        frameRect.set(frameMin, 0, baseWidth - frameMin, baseHeight - th);
        xs[0] = (int) frameRect.right;
        ys[0] = th;
        xs[1] = (int) frameRect.right + frameMin;
        ys[1] = th;
        xs[2] = (int) frameRect.right + frameMin / 2;
        ys[2] = (int) frameRect.height() / 2 + th;
        xs[3] = frameMin + (int) frameRect.right;
        ys[3] = baseHeight;
        xs[4] = (int) frameRect.right - th;
        ys[4] = baseHeight;
        xs[5] = (int) frameRect.right - th;
        ys[5] = (int) frameRect.bottom;
        xs[6] = (int) frameRect.right;
        ys[6] = (int) frameRect.bottom;
        xs[7] = (int) frameRect.left;
        ys[7] = th;
        xs[8] = 0;
        ys[8] = th;
        xs[9] = frameMin / 2;
        ys[9] = th + (int) frameRect.height() / 2;
        xs[10] = 0;
        ys[10] = baseHeight;
        xs[11] = (int) frameRect.left + th;
        ys[11] = baseHeight;
        xs[12] = th + (int) frameRect.left;
        ys[12] = (int) frameRect.bottom;
        xs[13] = (int) frameRect.left;
        ys[13] = (int) frameRect.bottom;
        path = new Path();
        originalBounds = new RectF();
        pathBounds = new RectF();
        textRect = new Rect();

        scaleX = bounds.width() / (baseWidth * 1f);
        scaleY = bounds.height() / (baseHeight * 1f);
        strokeWidth = 1 + Math.abs(bounds.width()) / 150;
        updatePoints();
        // framePath depends only on the fixed base corners, so it is built once here; resizes only
        // call rebuildPath.
        buildFramePath();
        rebuildPath();
    }

    private void buildFramePath() {
        framePath.reset();
        // On the just-reset path this sets the starting point of the first outline.
        framePath.setLastPoint(xs[0], ys[0]);
        framePath.lineTo(xs[1], ys[1]);
        framePath.lineTo(xs[2], ys[2]);
        framePath.lineTo(xs[3], ys[3]);
        framePath.lineTo(xs[4], ys[4]);
        framePath.lineTo(xs[5], ys[5]);
        framePath.lineTo(xs[6], ys[6]);
        framePath.close();
        // Open diagonal from the ribbon's lower inner corner to the panel's corner, drawn as a
        // fold across the end.
        framePath.moveTo(xs[4], ys[4]);
        framePath.lineTo(xs[6], ys[6]);
        framePath.moveTo(xs[7], ys[7]);
        framePath.lineTo(xs[8], ys[8]);
        framePath.lineTo(xs[9], ys[9]);
        framePath.lineTo(xs[10], ys[10]);
        framePath.lineTo(xs[11], ys[11]);
        framePath.lineTo(xs[12], ys[12]);
        framePath.lineTo(xs[13], ys[13]);
        framePath.close();
        framePath.moveTo(xs[11], ys[11]);
        framePath.lineTo(xs[13], ys[13]);
        // Panel added in base units, so its 5-unit corner radius scales with the shape.
        framePath.addRoundRect(frameRect, 5, 5, Path.Direction.CW);
    }

    public void resizeKeepAspect(int ex) {
        float aspect = originalBounds.height() / (originalBounds.width() * 1f);
        // Handle 4 is the top-left corner: the bottom-right stays fixed, width is the saved width
        // minus ex and height follows the saved aspect ratio.
        int width = (int) (originalBounds.width() - ex);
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
        matrix.reset();
        // Base point p lands at left + p * scale, the same mapping updatePoints uses for the
        // handles.
        matrix.preTranslate(bounds.left, bounds.top);
        matrix.postScale(scaleX, scaleY, bounds.left, bounds.top);
        framePath.transform(matrix, path);
        path.computeBounds(pathBounds, false);
    }

    @Override
    public void handleCommand(int handle, int ex, int ey, int tx, int ty) {
        switch (handle) {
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
