package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

/**
 * A rounded-rectangle shape with an adjustable corner radius.
 */
public class RoundRectShape extends ShapeItem {

    /** Corner radius before scaling with the shape. */
    public float cornerRadius = 20.0f;

    /**
     * Creates the rounded rectangle inside the given bounds.
     *
     * @param editor the canvas that will own the shape
     * @param centerX horizontal center of the shape
     * @param centerY vertical center of the shape
     * @param size initial size of the bounding box
     */
    public RoundRectShape(PhotoRenderer editor, int centerX, int centerY, int size) {
        this.hasMenu = true;
        this.editor = editor;
        this.baseWidth = 280;
        this.baseHeight = 200;
        this.pointCount = 6;
        this.colors = new int[this.pointCount];
        this.pointX = new int[this.pointCount];
        this.pointY = new int[this.pointCount];
        this.originalPointX = new int[this.pointCount];
        this.originalPointY = new int[this.pointCount];
        this.colors[1] = Color.GREEN;
        this.colors[2] = Color.GREEN;
        this.colors[3] = Color.GREEN;
        this.colors[4] = Color.MAGENTA;
        this.colors[5] = Color.GREEN;
        this.bounds = new RectF();
        setBoundsCentered(centerX, centerY, size);
        this.path = new Path();
        this.originalBounds = new RectF();
        this.pathBounds = new RectF();
        this.textRect = new Rect();
        // The scales map the 280 by 200 base onto the bounds; 140 by 100 gives 0.5 each.
        this.scaleX = this.bounds.width() / (((float) this.baseWidth) * 1.0f);
        this.scaleY = this.bounds.height() / (((float) this.baseHeight) * 1.0f);
        // Handles grow with the shape: 150 px wide gives 2.0.
        this.strokeWidth = (Math.abs(this.bounds.width()) / 150.0f) + 1.0f;
        updatePoints();
        rebuildPath();
    }

    /**
     * Resizes the rounded rectangle from its original bounds, shrinking the
     * width by the given amount while keeping the aspect ratio and the
     * bottom-right corner.
     *
     * @param newWidth amount subtracted from the original width
     */
    public void resizeToWidth(int newWidth) {
        float ratio = this.originalBounds.height() / (this.originalBounds.width() * 1.0f);
        int dw = (int) (this.originalBounds.width() - ((float) newWidth));
        // Original 200 by 100 with newWidth 50 gives dw 150 and height 75, anchored at the
        // bottom-right corner.
        this.bounds.set(this.bounds.right - ((float) dw), this.bounds.bottom - ((float) ((int) (ratio * ((float) dw)))), this.bounds.right, this.bounds.bottom);
        // The scales must be refreshed before rebuildPath, since the corner radius follows them.
        this.scaleX = this.bounds.width() / (((float) this.baseWidth) * 1.0f);
        this.scaleY = this.bounds.height() / (((float) this.baseHeight) * 1.0f);
        updatePoints();
        rebuildPath();
    }

    @Override
    public void updatePoints() {
        this.pointX[0] = (int) this.bounds.right;
        this.pointY[0] = (int) this.bounds.top;
        this.pointX[1] = (int) this.bounds.right;
        this.pointY[1] = (int) this.bounds.centerY();
        this.pointX[2] = (int) this.bounds.centerX();
        this.pointY[2] = (int) this.bounds.bottom;
        this.pointX[3] = (int) this.bounds.left;
        this.pointY[3] = (int) this.bounds.centerY();
        this.pointX[4] = (int) this.bounds.left;
        this.pointY[4] = (int) this.bounds.top;
        this.pointX[5] = (int) this.bounds.centerX();
        this.pointY[5] = (int) this.bounds.top;
    }

    @Override
    public void rebuildPath() {
        this.path.reset();
        // The average of the two scales keeps the corners circular; scales 0.5 and 0.5 with radius
        // 20 give 10 px corners.
        float radius = (this.scaleX + this.scaleY) / 2.0f;
        this.path.addRoundRect(this.bounds, this.cornerRadius * radius, radius * this.cornerRadius, Path.Direction.CW);
        this.path.computeBounds(this.pathBounds, false);
    }

    /**
     * Sets the corner radius.
     *
     * @param radius new corner radius before scaling
     */
    public void setCornerRadius(int radius) {
        // Only the outline changes; handle points depend on bounds alone.
        this.cornerRadius = radius;
        rebuildPath();
    }

    @Override
    public void handleCommand(int cmd, int x, int y, int touchX, int touchY) {
        // The resize cases call fitTextToShape so the text follows the new size; case 50 does not.
        switch (cmd) {
            case 0:
                rotateToward(x, y);
                return;
            case 1:
                resizeByHandle(x, y, touchX, touchY, 2);
                fitTextToShape();
                return;
            case 2:
                resizeByHandle(x, y, touchX, touchY, 3);
                fitTextToShape();
                return;
            case 3:
                resizeByHandle(x, y, touchX, touchY, 0);
                fitTextToShape();
                return;
            case 4:
                resizeToWidth(x);
                fitTextToShape();
                return;
            case 5:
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
