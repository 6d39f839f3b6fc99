package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

/**
 * A flat-sided polygon shape defined by a number of sides plus the bounding
 * box.
 */
public class PolygonShape extends ShapeItem {

    /** Number of polygon sides. */
    public int sides = 10;
    /**
     * Maps the base square onto the current bounds; reused on every rebuild.
     */
    Matrix matrix;
    /**
     * Outline in the fixed 280 by 280 base square; only a change of sides needs it rebuilt.
     */
    Path polygonPath;

    /**
     * Creates the polygon shape inside the given bounds.
     *
     * @param editor the canvas that will own the shape
     * @param centerX horizontal center of the shape
     * @param centerY vertical center of the shape
     * @param size initial size of the bounding box
     */
    public PolygonShape(PhotoRenderer editor, int centerX, int centerY, int size) {
        this.hasMenu = true;
        this.editor = editor;
        this.baseWidth = 280;
        this.baseHeight = 280;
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
        this.matrix = new Matrix();
        this.bounds = new RectF();
        setBoundsCentered(centerX, centerY, size);
        this.polygonPath = new Path();
        this.path = new Path();
        this.originalBounds = new RectF();
        this.pathBounds = new RectF();
        this.textRect = new Rect();
        // The scales map the base square onto the bounds, so a 140-wide bounds gives 0.5;
        // rebuildPath reads them.
        this.scaleX = this.bounds.width() / (((float) this.baseWidth) * 1.0f);
        this.scaleY = this.bounds.height() / (((float) this.baseHeight) * 1.0f);
        // Handles grow with the shape: 150 px wide gives 2.0, 300 px gives 3.0.
        this.strokeWidth = (Math.abs(this.bounds.width()) / 150.0f) + 1.0f;
        updatePoints();
        // The base outline must exist before rebuildPath transforms it into bounds.
        syncTextToShape();
        rebuildPath();
    }

    /**
     * Builds a regular polygon inscribed in the circle of radius 140 centered in the base square.
     */
    private void syncTextToShape() {
        this.polygonPath.reset();
        // With the default 10 sides each step is 36 degrees.
        double stepAngle = ((6.283185307179586d / ((double) this.sides)) * 1.0d);
        int centerXY = this.baseWidth / 2;
        // The first vertex sits at angle 0 on the right edge of the circle. On the freshly reset
        // path this sets the start point.
        this.polygonPath.setLastPoint((float) this.baseWidth, (float) centerXY);
        // The angle is accumulated step by step around the circle
        double angle = stepAngle;
        for (int i = 1; i < this.sides; i++) {
            // Y is subtracted because screen y grows downward. With sides of 1 or less the loop
            // adds no vertex.
            this.polygonPath.lineTo(((float) centerXY) + ((float) (((double) centerXY) * Math.cos(angle))), ((float) centerXY) - ((float) (((double) centerXY) * Math.sin(angle))));
            angle += stepAngle;
        }
        this.polygonPath.close();
    }

    /**
     * Resizes the polygon from its original bounds, shrinking the width by the
     * given amount while keeping the aspect ratio and the bottom-right corner.
     *
     * @param newWidth amount subtracted from the original width
     */
    public void resizeToWidth(int newWidth) {
        float ratio = this.originalBounds.height() / (this.originalBounds.width() * 1.0f);
        int dw = (int) (this.originalBounds.width() - ((float) newWidth));
        // Original 200 by 100 with newWidth 50 gives dw 150 and height 75, anchored at the
        // bottom-right corner.
        this.bounds.set(this.bounds.right - ((float) dw), this.bounds.bottom - ((float) ((int) (ratio * ((float) dw)))), this.bounds.right, this.bounds.bottom);
        // The scales follow the new bounds before the outline is mapped again.
        this.scaleX = this.bounds.width() / (((float) this.baseWidth) * 1.0f);
        this.scaleY = this.bounds.height() / (((float) this.baseHeight) * 1.0f);
        updatePoints();
        rebuildPath();
    }

    /**
     * Sets the number of polygon sides.
     *
     * @param sides new side count
     */
    public void setSides(int sides) {
        this.sides = sides;
        // Handle points depend only on bounds, so they are not recomputed here.
        syncTextToShape();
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
        this.matrix.reset();
        // Translate first, then scale about the bounds origin: base point (280, 140) at scale 0.5
        // lands at (left + 140, top + 70).
        this.matrix.preTranslate(this.bounds.left, this.bounds.top);
        this.matrix.postScale(this.scaleX, this.scaleY, this.bounds.left, this.bounds.top);
        this.polygonPath.transform(this.matrix, this.path);
        this.path.computeBounds(this.pathBounds, false);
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
