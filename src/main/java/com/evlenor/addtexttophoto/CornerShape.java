/*
 * Draws a resizable double-ended arrow with eight handles. syncTextToShape traces the arrow in a
 * fixed 280 by 200 unit space into path4, rebuildPath maps it onto bounds into path, and
 * updatePoints places the handles with the same mapping. handleCommand sends each handle to a
 * resize, a rotation or an anchor drag, and the drags rebuild both paths.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.game.android.PhotoRenderer;

public class CornerShape extends ShapeItem {

    /**
     * Base units: anchorX2[0] is where the right arrowhead meets the shaft, mirrored to 280 - 210
     * = 70 on the left, and anchorY2[1] is the shaft's lower edge, mirrored to 60; the other two
     * entries only place handles 3 and 6.
     */
    int[] anchorX2 = {210, 70};
    int[] anchorY2 = {60, 140};

    Path path4;
    Matrix matrix;

    public CornerShape(PhotoRenderer editor, int x, int y, int width) {
        this.editor = editor;

        baseWidth = 280;
        baseHeight = 200;

        pointCount = 8;
        colors = new int[pointCount];
        pointX = new int[pointCount];
        pointY = new int[pointCount];
        originalPointX = new int[pointCount];
        originalPointY = new int[pointCount];
        colors[1] = 0xFF00FF00;
        colors[2] = 0xFF00FF00;
        colors[3] = 0xFFFF8106;
        colors[4] = 0xFF00FF00;
        colors[5] = 0xFFFF00FF;
        colors[6] = 0xFF00FFFF;
        colors[7] = 0xFF00FF00;
        matrix = new Matrix();

        path4 = new Path();
        bounds = new RectF();
        setBoundsCentered(x, y, width);

        path = new Path();
        originalBounds = new RectF();
        pathBounds = new RectF();
        textRect = new Rect();

        scaleX = bounds.width() / (baseWidth * 1.0f);
        scaleY = bounds.height() / (baseHeight * 1.0f);
        // strokeWidth grows with width: bounds 300 px wide give 1 + 300 / 150 = 3.
        strokeWidth = 1f + Math.abs(bounds.width()) / 150f;

        // updatePoints needs the scales, and rebuildPath needs path4 already filled by
        // syncTextToShape.
        updatePoints();
        syncTextToShape();
        rebuildPath();
    }

    /**
     * With default anchors the outline runs (210,200), (210,140), (70,140), (70,200), (0,100),
     * (70,0), (70,60), (210,60), (210,0), (280,100); left and upper coordinates are computed from
     * right and lower ones, so the arrow stays mirror-symmetric.
     */
    private void syncTextToShape() {
        path4.reset();
        path4.setLastPoint(anchorX2[0], baseHeight);
        path4.lineTo(anchorX2[0], anchorY2[1]);
        path4.lineTo(baseWidth - anchorX2[0], anchorY2[1]);
        path4.lineTo(baseWidth - anchorX2[0], baseHeight);
        path4.lineTo(0, baseHeight / 2);
        path4.lineTo(baseWidth - anchorX2[0], 0);
        path4.lineTo(baseWidth - anchorX2[0], baseHeight - anchorY2[1]);
        path4.lineTo(anchorX2[0], baseHeight - anchorY2[1]);
        path4.lineTo(anchorX2[0], 0);
        path4.lineTo(baseWidth, baseHeight / 2);
        path4.close();
    }

    /**
     * Keeps handle 6 between the bounds centre and right edge and stores it in base units: with
     * left 0, right 560 and scaleX 2, a handle at 420 dragged by -100 gives anchorX2[0] = 160,
     * lengthening both arrowheads. Only pointX[6] moves; other handles wait for updatePoints.
     */
    public void dragXHandle(int dx) {
        int x = originalPointX[6] + dx;
        float maxLeft = bounds.centerX() < bounds.right ? bounds.centerX() : bounds.right;
        float maxRight = bounds.right > bounds.centerX() ? bounds.right : bounds.centerX();
        if (x < maxLeft)
            x = (int)maxLeft;
        else if (x > maxRight)
            x = (int)maxRight;

        int destX = (int) ((x - bounds.left) / scaleX);
        pointX[6] = x;
        anchorX2[0] = destX;
        syncTextToShape();
        rebuildPath();
    }

    /**
     * The same for handle 3 vertically: top 0, scaleY 2 and y 300 give anchorY2[1] = 150, so the
     * shaft spans 50 to 150.
     */
    public void dragYHandle(int dy) {
        int y = originalPointY[3] + dy;
        float maxTop = bounds.centerY() < bounds.bottom ? bounds.centerY() : bounds.bottom;
        float maxBottom = bounds.bottom > bounds.centerY() ? bounds.bottom : bounds.centerY();
        if (y < maxTop)
            y = (int)maxTop;
        else if (y > maxBottom)
            y = (int)maxBottom;

        int destY = (int) ((y - bounds.top) / scaleY);
        pointY[3] = y;
        anchorY2[1] = destY;
        syncTextToShape();
        rebuildPath();
    }

    /**
     * Keeps the originalBounds aspect ratio with the bottom-right corner fixed: 280 by 200 with x
     * = 40 gives width 240 and height (int)(0.714 * 240) = 171.
     */
    public void resize(int x) {
        float ratio = (originalBounds.height() / (originalBounds.width() * 1.0f));
        int width = (int) (originalBounds.width() - x);
        int height = (int) (ratio * width);
        bounds.set(bounds.right - width, bounds.bottom - height, bounds.right, bounds.bottom);
        scaleX = bounds.width() / (baseWidth * 1.0f);
        scaleY = bounds.height() / (baseHeight * 1.0f);
        updatePoints();
        rebuildPath();
    }

    @Override
    public void updatePoints() {
        pointX[0] = (int) bounds.right;
        pointY[0] = (int) bounds.top;
        pointX[1] = (int) bounds.right;
        pointY[1] = (int) bounds.centerY();
        pointX[2] = (int) bounds.centerX();
        pointY[2] = (int) bounds.bottom;
        pointX[3] = (int) (bounds.left + (anchorX2[1] * scaleX));
        pointY[3] = (int) (bounds.top + (anchorY2[1] * scaleY));
        pointX[4] = (int) bounds.left;
        pointY[4] = (int) bounds.centerY();
        pointX[5] = (int) bounds.left;
        pointY[5] = (int) bounds.top;
        pointX[6] = (int) (bounds.left + (anchorX2[0] * scaleX));
        pointY[6] = (int) (bounds.top + (anchorY2[0] * scaleY));
        pointX[7] = (int) bounds.centerX();
        pointY[7] = (int) bounds.top;
    }

    /**
     * Translating and then scaling about the top-left corner sends base (bx, by) to (left + bx *
     * scaleX, top + by * scaleY), the rule updatePoints also uses.
     */
    @Override
    public void rebuildPath() {
        path.reset();
        matrix.reset();
        matrix.preTranslate(bounds.left, bounds.top);
        matrix.postScale(scaleX, scaleY, bounds.left, bounds.top);
        path4.transform(matrix, path);
        path.computeBounds(pathBounds, false);
    }

    /**
     * Command numbers match handle slots; only size changes refit the text, so the anchor drags 3
     * and 6 and the move 50 skip fitTextToShape.
     */
    @Override
    public void handleCommand(int command, int x, int y, int x2, int y2) {
        switch (command) {
            case 0:
                rotateToward(x, y);
                break;
            case 1:
                resizeByHandle(x, y, x2, y2, 2);
                fitTextToShape();
                break;
            case 2:
                resizeByHandle(x, y, x2, y2, 3);
                fitTextToShape();
                break;
            case 3:
                dragYHandle(y);
                break;
            case 4:
                resizeByHandle(x, y, x2, y2, 0);
                fitTextToShape();
                break;
            case 5:
                resize(x);
                fitTextToShape();
                break;
            case 6:
                dragXHandle(x);
                break;
            case 7:
                resizeByHandle(x, y, x2, y2, 1);
                fitTextToShape();
                break;
            case 50:
                resizeByHandle(x, y, x2, y2, 50);
                break;
        }
    }

}
