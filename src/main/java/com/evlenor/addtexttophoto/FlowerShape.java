/*
 * Draws a wavy ring above a hanging open shape in a fixed 280 by 280 unit space and fits it to
 * bounds. syncTextToShape builds the outline in path6 from three radius fields and the pointsX and
 * pointsY table, rebuildPath maps it onto bounds into path, and updatePoints puts six handles on
 * the bounds edges. handleCommand turns handle drags into rotation and resize calls, refitting
 * text after each size change.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.game.android.PhotoRenderer;

public class FlowerShape extends ShapeItem {

    /**
     * Points of an open contour, in base units, under the ring; y reaches 418, past the 280-unit
     * base height, so after scaling it lies below bounds and widens pathBounds.
     */
    int[] pointsX = { 67, 54, 9, 77, 96, 129, 142, 166, 217, 233, 298, 240, 210 };
    int[] pointsY = { 262, 311, 384, 360, 418, 364, 300, 360, 414, 360, 366, 310, 262 };
    int outerRadius, radius, innerRadius;

    Path path6;
    Matrix matrix;

    public FlowerShape(PhotoRenderer editor, int x, int y, int width) {
        hasMenu = false;
        this.editor = editor;

        baseWidth = 280;
        baseHeight = 280;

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

        matrix = new Matrix();

        bounds = new RectF();
        setBoundsCentered(x, y, width);

        path6 = new Path();
        path = new Path();
        originalBounds = new RectF();
        pathBounds = new RectF();
        textRect = new Rect();

        // For the 280 base: outer 154, mean 140 and inner 126, so the wave swings 14 units either
        // side of the mean.
        outerRadius = (baseWidth/2 + baseWidth/20);
        radius = baseWidth/2;
        innerRadius = (baseWidth/2 - baseWidth/20);

        scaleX = bounds.width() / (baseWidth * 1.0f);
        scaleY = bounds.height() / (baseHeight * 1.0f);
        strokeWidth = 1f + Math.abs(bounds.width()) / 150f;

        // Scales need bounds, updatePoints needs the scales, and rebuildPath needs path6 built.
        updatePoints();
        syncTextToShape();
        rebuildPath();
    }

    /**
     * Each loop pass turns 36 degrees in four steps of 9: a quad with its control on the inner
     * radius and one with its control on the outer radius, both ending on the mean radius, so ten
     * passes close a ring of twenty bumps. y is subtracted from the centre because screen y grows
     * downward.
     */
    private void syncTextToShape() {
        path6.reset();
        // Starting at 99 degrees, the first point is x = 140 + (int)(140 * cos 99°) = 140 - 21 =
        // 119 and y = 140 - (int)(140 * sin 99°) = 140 - 138 = 2.
        double angle = (Math.PI / 2) + (Math.PI / 20), a = (2.0d * Math.PI) / 20.0d;
        int centeredX = baseWidth/2, centeredY = baseWidth/2;
        int dx, dy;
        int x1, y1, x2, y2, x3, y3;
        dx = (int) (radius * Math.cos(angle));
        dy = (int) (radius * Math.sin(angle));
        x1 = centeredX + dx;
        y1 = centeredY - dy;
        path6.setLastPoint(x1, y1);
        for (int i = 0; i < 10; ++i) {
            angle += a / 2;
            dx = (int) (innerRadius * Math.cos(angle));
            dy = (int) (innerRadius * Math.sin(angle));
            x2 = centeredX + dx;
            y2 = centeredY - dy;
            angle += a / 2;
            dx = (int) (radius * Math.cos(angle));
            dy = (int) (radius * Math.sin(angle));
            x3 = centeredX + dx;
            y3 = centeredY - dy;
            path6.quadTo(x2, y2, x3, y3);
            angle += a / 2;
            dx = (int) (outerRadius * Math.cos(angle));
            dy = (int) (outerRadius * Math.sin(angle));
            x2 = centeredX + dx;
            y2 = centeredY - dy;
            angle += a / 2;
            dx = (int) (radius * Math.cos(angle));
            dy = (int) (radius * Math.sin(angle));
            x3 = centeredX + dx;
            y3 = centeredY - dy;
            path6.quadTo(x2, y2, x3, y3);
        }
        path6.close();
        // A second ring 10 units inside turns the outline into a band; it starts in line with
        // where the first began, since the angle has gone a full 360 degrees.
        innerRadius -= 10;
        radius -= 10;
        outerRadius -= 10;
        dx = (int) (radius * Math.cos(angle));
        dy = (int) (radius * Math.sin(angle));
        x1 = centeredX + dx;
        y1 = centeredY - dy;
        path6.moveTo(x1, y1);
        for (int i = 0; i < 10; ++i) {
            angle += a / 2;
            dx = (int) (innerRadius * Math.cos(angle));
            dy = (int) (innerRadius * Math.sin(angle));
            x2 = centeredX + dx;
            y2 = centeredY - dy;
            angle += a / 2;
            dx = (int) (radius * Math.cos(angle));
            dy = (int) (radius * Math.sin(angle));
            x3 = centeredX + dx;
            y3 = centeredY - dy;
            path6.quadTo(x2, y2, x3, y3);
            angle += a / 2;
            dx = (int) (outerRadius * Math.cos(angle));
            dy = (int) (outerRadius * Math.sin(angle));
            x2 = centeredX + dx;
            y2 = centeredY - dy;
            angle += a / 2;
            dx = (int) (radius * Math.cos(angle));
            dy = (int) (radius * Math.sin(angle));
            x3 = centeredX + dx;
            y3 = centeredY - dy;
            path6.quadTo(x2, y2, x3, y3);
        }
        // The radii are fields, so they must be put back or every rebuild would shrink the ring by
        // another 10.
        innerRadius += 10;
        radius += 10;
        outerRadius += 10;
        path6.close();
        path6.moveTo(pointsX[0], pointsY[0]);
        path6.quadTo(pointsX[1], pointsY[1], pointsX[2], pointsY[2]);
        path6.lineTo(pointsX[3], pointsY[3]);
        path6.lineTo(pointsX[4], pointsY[4]);
        path6.quadTo(pointsX[5], pointsY[5], pointsX[6], pointsY[6]);
        path6.quadTo(pointsX[7], pointsY[7], pointsX[8], pointsY[8]);
        path6.lineTo(pointsX[9], pointsY[9]);
        path6.lineTo(pointsX[10], pointsY[10]);
        path6.quadTo(pointsX[11], pointsY[11], pointsX[12], pointsY[12]);
    }

    /**
     * Fixes the bottom-right corner and keeps the originalBounds aspect ratio, so x is the total
     * shift of the top-left handle: 280 by 280 with x = 50 gives 230 by 230.
     */
    public void resizeFromCorner(int x) {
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
        pointX[3] = (int) bounds.left;
        pointY[3] = (int) bounds.centerY();
        pointX[4] = (int) bounds.left;
        pointY[4] = (int) bounds.top;
        pointX[5] = (int) bounds.centerX();
        pointY[5] = (int) bounds.top;
    }

    /**
     * Translating and then scaling about the top-left corner sends base (bx, by) to (left + bx *
     * scaleX, top + by * scaleY).
     */
    @Override
    public void rebuildPath() {
        path.reset();
        matrix.reset();
        matrix.preTranslate(bounds.left, bounds.top);
        matrix.postScale(scaleX, scaleY, bounds.left, bounds.top);
        path6.transform(matrix, path);
        path.computeBounds(pathBounds, false);
    }

    /**
     * Command numbers match handle slots; 4, the top-left corner, goes to resizeFromCorner, and 50
     * skips fitTextToShape.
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
                resizeByHandle(x, y, x2, y2, 0);
                fitTextToShape();
                break;
            case 4:
                resizeFromCorner(x);
                fitTextToShape();
                break;
            case 5:
                resizeByHandle(x, y, x2, y2, 1);
                fitTextToShape();
                break;
            case 50:
                resizeByHandle(x, y, x2, y2, 50);
                break;
        }
    }

}
