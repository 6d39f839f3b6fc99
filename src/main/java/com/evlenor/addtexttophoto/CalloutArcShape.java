/*
 * Draws an elliptical callout: an arc of the ellipse inscribed in bounds runs between two handles
 * kept on its outline, and two quadratic curves sharing one control point carry the outline out to
 * a tail tip and back. Handle positions live in tailRatioX/tailRatioY as base-layout coordinates
 * (200 by 100), which updatePoints rescales to pixels after each resize. handleCommand routes each
 * drag by handle index, and the tail, arc and width moves finish in rebuildPath, which regenerates
 * path and pathBounds.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

/**
 * An elliptical callout whose tail leaves the ellipse between two draggable
 * points on its outline.
 */
public class CalloutArcShape extends ShapeItem {
    /**
     * Scratch point for placeOnEllipse and angleOf; rebuildPath overwrites it, so it holds nothing
     * between calls.
     */
    public Point anchor;
    /**
     * Copy of bounds with inverted edges swapped back into order, so angles and the arcTo oval use
     * a positive size.
     */
    private RectF arcBounds;
    /**
     * Base-layout coordinates, the pixel offset from the top-left divided by scale: index 0 is
     * handle 3 (shared tail control point), 1 is handle 4 (tail tip), 2 is handle 5 and 3 is
     * handle 2 (the arc ends).
     */
    int[] tailRatioX = {140, 80, 0, 0};
    int[] tailRatioY = {150, 200, 0, 0};

    /**
     * Creates the callout inside the given bounds.
     *
     * @param editor the canvas that will own the shape
     * @param centerX horizontal center of the shape
     * @param centerY vertical center of the shape
     * @param size initial size of the bounding box
     */
    public CalloutArcShape(PhotoRenderer editor, int centerX, int centerY, int size) {
        this.editor = editor;
        this.baseWidth = 200;
        this.baseHeight = 100;
        this.bounds = new RectF();
        setBoundsCentered(centerX, centerY, size);
        this.path = new Path();
        this.arcBounds = new RectF();
        this.originalBounds = new RectF();
        this.pathBounds = new RectF();
        this.textRect = new Rect();
        this.pointCount = 9;
        this.colors = new int[this.pointCount];
        this.pointX = new int[this.pointCount];
        this.pointY = new int[this.pointCount];
        this.originalPointX = new int[this.pointCount];
        this.originalPointY = new int[this.pointCount];
        this.colors[1] = Color.GREEN;
        this.colors[2] = Color.YELLOW;
        this.colors[3] = Color.CYAN;
        this.colors[4] = Color.RED;
        this.colors[5] = 0xFFFF8106;
        this.colors[6] = Color.GREEN;
        this.colors[7] = Color.MAGENTA;
        this.colors[8] = Color.GREEN;
        this.anchor = new Point();
        // Angles run counterclockwise with y up: 245° lands below the center on the left and 295°
        // below it on the right, leaving the bottom gap for the tail; the flag picks the left root
        // because tan(245°) equals tan(65°).
        placeOnEllipse(this.anchor, 245.0f, true);
        this.pointX[2] = this.anchor.x;
        this.pointY[2] = this.anchor.y;
        placeOnEllipse(this.anchor, 295.0f, false);
        this.pointX[5] = this.anchor.x;
        this.pointY[5] = this.anchor.y;
        // Scale against the base layout; bounds of 300 by 150 give 1.5 on both axes.
        this.scaleX = this.bounds.width() / (((float) this.baseWidth) * 1.0f);
        this.scaleY = this.bounds.height() / (((float) this.baseHeight) * 1.0f);
        this.tailRatioX[2] = (int) ((this.pointX[5] - this.bounds.left) / this.scaleX);
        this.tailRatioY[2] = (int) ((this.pointY[5] - this.bounds.top) / this.scaleY);
        this.tailRatioX[3] = (int) ((this.pointX[2] - this.bounds.left) / this.scaleX);
        this.tailRatioY[3] = (int) ((this.pointY[2] - this.bounds.top) / this.scaleY);
        // Round-trips handles 2 and 5 through the int ratios, which can shift them by a pixel.
        updatePoints();
        this.strokeWidth = (Math.abs(this.bounds.width()) / 150.0f) + 1.0f;
        rebuildPath();
    }

    /**
     * Maps bounds and ratios to pixel handles: 0 top-right, 1 right middle, 2 and 5 arc ends, 3
     * tail control point, 4 tail tip, 6 left middle, 7 top-left, 8 top middle. scaleX/scaleY must
     * already match bounds.
     */
    @Override
    public void updatePoints() {
        this.pointX[0] = (int) this.bounds.right;
        this.pointY[0] = (int) this.bounds.top;
        this.pointX[1] = (int) this.bounds.right;
        this.pointY[1] = (int) this.bounds.centerY();
        this.pointX[2] = (int) (this.bounds.left + (((float) this.tailRatioX[3]) * this.scaleX));
        this.pointY[2] = (int) (this.bounds.top + (((float) this.tailRatioY[3]) * this.scaleY));
        this.pointX[3] = (int) (this.bounds.left + (((float) this.tailRatioX[0]) * this.scaleX));
        this.pointY[3] = (int) (this.bounds.top + (((float) this.tailRatioY[0]) * this.scaleY));
        this.pointX[4] = (int) (this.bounds.left + (((float) this.tailRatioX[1]) * this.scaleX));
        this.pointY[4] = (int) (this.bounds.top + (((float) this.tailRatioY[1]) * this.scaleY));
        this.pointX[5] = (int) (this.bounds.left + (((float) this.tailRatioX[2]) * this.scaleX));
        this.pointY[5] = (int) (this.bounds.top + (((float) this.tailRatioY[2]) * this.scaleY));
        this.pointX[6] = (int) this.bounds.left;
        this.pointY[6] = (int) this.bounds.centerY();
        this.pointX[7] = (int) this.bounds.left;
        this.pointY[7] = (int) this.bounds.top;
        this.pointX[8] = (int) this.bounds.centerX();
        this.pointY[8] = (int) this.bounds.top;
    }

    /**
     * Intersects the line at this angle through the center with the inscribed ellipse: solving
     * x²/a² + (m·x)²/b² = 1 for slope m gives |x|, negated for the left side, and y is subtracted
     * because screen y grows down. For 200 by 100 bounds at 245°, m ≈ 2.14, x ≈ -22.7 and y ≈
     * -48.7, so the point lies about 22 px left of and 48 px below the center.
     */
    private void placeOnEllipse(Point output, float angle, boolean leftSide) {
        double slope = Math.tan(Math.toRadians((double) angle));
        double a = this.bounds.width() / 2.0f;
        double b = this.bounds.height() / 2.0f;
        double localX = Math.sqrt(1.0d / ((1.0d / Math.pow(a, 2.0d)) + (Math.pow(slope, 2.0d) / Math.pow(b, 2.0d))));
        if (leftSide) {
            localX *= -1.0d;
        }
        double localY = slope * localX;
        output.set((int) (localX + this.bounds.centerX()), (int) (this.bounds.centerY() - localY));
    }

    /**
     * Turns a polar angle around the center of arcBounds into the ellipse's parametric angle via
     * tan t = (width / height) · tan θ, folding into the first quadrant and back so the quadrant
     * is kept. At a 2:1 aspect, 295° folds to 65°, its tan becomes 4.29 and the result is about
     * 283.1°.
     */
    private float ellipseAngle(float angle) {
        float current = angle;
        if (current < 0.0f) {
            current += 360.0f;
        }
        double aspect = ((double) this.arcBounds.width()) / (((double) this.arcBounds.height()) * 1.0d);
        if (current > 270.0f) {
            return 360.0f - ((float) Math.toDegrees(Math.atan(Math.tan(Math.toRadians((double) (360.0f - current))) * aspect)));
        }
        if (current > 180.0f) {
            return ((float) Math.toDegrees(Math.atan(Math.tan(Math.toRadians((double) (current - 180.0f))) * aspect))) + 180.0f;
        }
        if (current > 90.0f) {
            return 180.0f - ((float) Math.toDegrees(Math.atan(Math.tan(Math.toRadians((double) (180.0f - current))) * aspect)));
        }
        return (float) Math.toDegrees(Math.atan(Math.tan(Math.toRadians((double) current)) * aspect));
    }

    /**
     * Moves the tail's curve control point by the given drag offset.
     *
     * @param touchX drag offset in x
     * @param touchY drag offset in y
     */
    public void moveTailLeft(int touchX, int touchY) {
        // Offsets apply to the position saved in originalPointX/Y, so calls within one drag do not
        // accumulate.
        int x = this.originalPointX[3] + touchX;
        int y = this.originalPointY[3] + touchY;
        this.pointX[3] = x;
        this.pointY[3] = y;
        int cellX = (int) ((x - this.bounds.left) / this.scaleX);
        int cellY = (int) ((y - this.bounds.top) / this.scaleY);
        this.tailRatioX[0] = cellX;
        this.tailRatioY[0] = cellY;
        rebuildPath();
    }

    /**
     * Same as moveTailLeft, for handle 4, the tail tip.
     */
    private void moveTailRight(int touchX, int touchY) {
        int x = this.originalPointX[4] + touchX;
        int y = this.originalPointY[4] + touchY;
        int cellX = (int) ((x - this.bounds.left) / this.scaleX);
        int cellY = (int) ((y - this.bounds.top) / this.scaleY);
        this.pointX[4] = x;
        this.pointY[4] = y;
        this.tailRatioX[1] = cellX;
        this.tailRatioY[1] = cellY;
        rebuildPath();
    }

    /**
     * Moves an arc end: leftEdge true drags handle 5 (ratio index 2), false drags handle 2 (index
     * 3). Only the drag's angle around the center of originalBounds is kept; placeOnEllipse
     * projects it onto the outline, so the handle slides along the ellipse however far the finger
     * strays.
     */
    private void moveArcHandle(int touchX, int touchY, boolean leftEdge) {
        int x;
        int y;
        if (leftEdge) {
            x = this.originalPointX[5] + touchX;
            y = this.originalPointY[5] + touchY;
        } else {
            x = this.originalPointX[2] + touchX;
            y = this.originalPointY[2] + touchY;
        }
        float lastAngle = (float) Math.toDegrees(Math.atan2(this.originalBounds.centerY() - y, x - this.originalBounds.centerX()));
        if (lastAngle < 0.0f) {
            lastAngle += 360.0f;
        }
        // Needed because tan repeats every 180°; a drag straight left gives 180°, slope 0 and the
        // leftmost point of the ellipse.
        boolean leftSide = lastAngle > 90.0f && lastAngle <= 270.0f;
        if (leftEdge) {
            placeOnEllipse(this.anchor, lastAngle, leftSide);
            this.pointX[5] = this.anchor.x;
            this.pointY[5] = this.anchor.y;
            int cellX = (int) ((this.pointX[5] - this.bounds.left) / this.scaleX);
            int cellY = (int) ((this.pointY[5] - this.bounds.top) / this.scaleY);
            this.tailRatioX[2] = cellX;
            this.tailRatioY[2] = cellY;
        } else {
            placeOnEllipse(this.anchor, lastAngle, leftSide);
            this.pointX[2] = this.anchor.x;
            this.pointY[2] = this.anchor.y;
            int cellX2 = (int) ((this.pointX[2] - this.bounds.left) / this.scaleX);
            int cellY2 = (int) ((this.pointY[2] - this.bounds.top) / this.scaleY);
            this.tailRatioX[3] = cellX2;
            this.tailRatioY[3] = cellY2;
        }
        rebuildPath();
    }

    /**
     * Starts at the arc end with the smaller parametric angle, arcs to the other end, then curves
     * through handle 3 to the tip and back through handle 3 to the start.
     */
    @Override
    public void rebuildPath() {
        this.path.reset();
        this.arcBounds.set(this.bounds);
        if (this.bounds.width() < 0.0f) {
            this.arcBounds.set(this.arcBounds.right, this.arcBounds.top, this.arcBounds.left, this.arcBounds.bottom);
        }
        if (this.bounds.height() < 0.0f) {
            this.arcBounds.set(this.arcBounds.left, this.arcBounds.bottom, this.arcBounds.right, this.arcBounds.top);
        }
        this.anchor.set(this.pointX[5], this.pointY[5]);
        float startAngle = angleOf(this.anchor);
        this.anchor.set(this.pointX[2], this.pointY[2]);
        float sweepStart = angleOf(this.anchor);
        float trueStart = ellipseAngle(startAngle);
        float trueEnd = ellipseAngle(sweepStart);
        // The arc always covers at least 180°: a gap under 180° gives the positive sweep 360 minus
        // the gap, a wider one a negative sweep of the gap. Default handles on 200 by 100 bounds
        // give trueStart ≈ 283.1, trueEnd ≈ 256.9 and a sweep of about 333.8.
        float sweep = Math.abs(trueEnd - trueStart) < 180.0f ? 360.0f - Math.abs(trueEnd - trueStart) : -Math.abs(trueEnd - trueStart);
        if (trueStart > trueEnd) {
            this.path.moveTo((float) this.pointX[2], (float) this.pointY[2]);
        } else {
            this.path.moveTo((float) this.pointX[5], (float) this.pointY[5]);
        }
        // Brought into (-180, 180] and negated because Android arc angles run clockwise on screen;
        // the default 256.9 becomes -103.1, so arcTo starts at 103.1°, lower left.
        float nearestAngle = trueStart < trueEnd ? trueStart : trueEnd;
        if (nearestAngle > 180.0f) {
            nearestAngle -= 360.0f;
        }
        this.path.arcTo(this.arcBounds, -nearestAngle, sweep);
        if (trueStart > trueEnd) {
            this.path.quadTo((float) this.pointX[3], (float) this.pointY[3], (float) this.pointX[4], (float) this.pointY[4]);
            this.path.quadTo((float) this.pointX[3], (float) this.pointY[3], (float) this.pointX[2], (float) this.pointY[2]);
        } else {
            this.path.quadTo((float) this.pointX[3], (float) this.pointY[3], (float) this.pointX[4], (float) this.pointY[4]);
            this.path.quadTo((float) this.pointX[3], (float) this.pointY[3], (float) this.pointX[5], (float) this.pointY[5]);
        }
        this.path.close();
        this.path.computeBounds(this.pathBounds, false);
    }

    /**
     * Counterclockwise angle with y flipped, in [0, 360); a point straight below the center gives
     * 270.
     */
    private float angleOf(Point p) {
        float angle = (float) Math.toDegrees(Math.atan2(this.arcBounds.centerY() - p.y, p.x - this.arcBounds.centerX()));
        if (angle < 0.0f) {
            return angle + 360.0f;
        }
        return angle;
    }

    /**
     * Resizes the callout from its original bounds, shrinking the width by the
     * given amount while keeping the aspect ratio and the bottom-right corner.
     *
     * @param newWidth amount subtracted from the original width
     */
    public void resizeToWidth(int newWidth) {
        // The new width is the original width minus the offset; height keeps the original aspect
        // and the right and bottom edges stay. An original 300 by 150 with offset 50 gives 250 by
        // 125.
        float ratio = this.originalBounds.height() / (this.originalBounds.width() * 1.0f);
        int dw = (int) (this.originalBounds.width() - ((float) newWidth));
        this.bounds.set(this.bounds.right - ((float) dw), this.bounds.bottom - ((float) ((int) (ratio * ((float) dw)))), this.bounds.right, this.bounds.bottom);
        this.scaleX = this.bounds.width() / (((float) this.baseWidth) * 1.0f);
        this.scaleY = this.bounds.height() / (((float) this.baseHeight) * 1.0f);
        updatePoints();
        rebuildPath();
    }

    /**
     * cmd is the dragged handle's index and x, y the drag offset: 0 rotates, 1, 6 and 8 pass edge
     * codes 2, 0 and 1 to resizeByHandle, 7 resizes by width, 2 and 5 move the arc ends, and 3 and
     * 4 move the tail. 50 passes code 50 with the touch offsets; other values do nothing.
     */
    @Override
    public void handleCommand(int cmd, int x, int y, int touchX, int touchY) {
        switch (cmd) {
            case 0:
                rotateToward(x, y);
                return;
            case 1:
                resizeByHandle(x, y, touchX, touchY, 2);
                fitTextToShape();
                return;
            case 2:
                moveArcHandle(x, y, false);
                return;
            case 3:
                moveTailLeft(x, y);
                return;
            case 4:
                moveTailRight(x, y);
                return;
            case 5:
                moveArcHandle(x, y, true);
                return;
            case 6:
                resizeByHandle(x, y, touchX, touchY, 0);
                fitTextToShape();
                return;
            case 7:
                resizeToWidth(x);
                fitTextToShape();
                return;
            case 8:
                resizeByHandle(x, y, touchX, touchY, 1);
                fitTextToShape();
                return;
            case 50:
                resizeByHandle(x, y, touchX, touchY, 50);
                return;
            default:
                return;
        }
    }
}
