/*
 * Draws a speech bubble: a rounded rectangle whose bottom edge dips into a triangular tail. Tail
 * points are kept twice, in tailXRef/tailYRef on a fixed 280 by 200 design layout and in
 * tailX/tailY as pixels from the bounds' top-left corner. Size changes run syncTextToShape,
 * updatePoints, buildBubblePath and rebuildPath in that order, each feeding the next; tail drags
 * update both forms themselves and run only the last two. handleCommand routes each handle drag by
 * index.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

/**
 * A rounded speech bubble with a draggable tail. The geometry is generated in
 * a baseline layout and then scaled together with the shape bounds.
 */
public class SpeechBubble extends ShapeItem {

    /** Multiplier applied to corner roundness when rebuilding the path. */
    public float cornerScale = 20.0f;
    /**
     * Pixels from bounds.left/top: indexes 1 and 3 are the right and left corners where the tail
     * leaves the bottom edge, 2 is the tip, and 0 is the base center the tail slides by, which is
     * not drawn.
     */
    int[] tailX = {140, 160, 140, 120};
    int[] tailY = {150, 200, 240, 200};
    /**
     * Design-layout units, the form that survives resizes; Y of indexes 1 and 3 stays at 200, the
     * design height, which keeps the tail corners at or within a pixel of the bottom edge.
     */
    int[] tailXRef = {140, 160, 140, 120};
    int[] tailYRef = {150, 200, 240, 200};
    /**
     * Fixed design size for scaleX/scaleY, unlike baseWidth/baseHeight, which syncTextToShape
     * overwrites with the pixel size.
     */
    int designWidth;
    int designHeight;
    Matrix matrix;
    /**
     * Radius in pixels; innerRect is the local outline inset by it, marking where the straight
     * edges end.
     */
    float cornerRadius;
    RectF innerRect;
    /**
     * Holds the prior bounds during a resize, then buildBubblePath reuses it for the corner ovals,
     * so it must be read before that runs.
     */
    RectF tempRect;
    /**
     * Outline in local pixels with its origin at the bounds' top-left corner.
     */
    Path bubblePath;

    /**
     * Creates the bubble inside the given bounds.
     *
     * @param editor the canvas that will own the shape
     * @param centerX horizontal center of the shape
     * @param centerY vertical center of the shape
     * @param size initial size of the bounding box
     */
    public SpeechBubble(PhotoRenderer editor, int centerX, int centerY, int size) {
        this.hasMenu = true;
        this.editor = editor;
        this.baseWidth = 280;
        this.baseHeight = 200;
        this.designWidth = this.baseWidth;
        this.designHeight = this.baseHeight;
        this.pointCount = 8;
        this.colors = new int[this.pointCount];
        this.pointX = new int[this.pointCount];
        this.pointY = new int[this.pointCount];
        this.originalPointX = new int[this.pointCount];
        this.originalPointY = new int[this.pointCount];
        this.colors[1] = Color.GREEN;
        this.colors[2] = 0xFFFF8106;
        this.colors[3] = Color.RED;
        this.colors[4] = Color.CYAN;
        this.colors[5] = Color.GREEN;
        this.colors[6] = Color.MAGENTA;
        this.colors[7] = Color.GREEN;
        this.matrix = new Matrix();
        this.innerRect = new RectF();
        this.bounds = new RectF();
        this.tempRect = new RectF();
        // bounds must exist before syncTextToShape derives scale, radius and tail pixels, which
        // updatePoints and buildBubblePath then read.
        setBoundsCentered(centerX, centerY, size);
        this.bubblePath = new Path();
        this.path = new Path();
        this.originalBounds = new RectF();
        this.pathBounds = new RectF();
        this.textRect = new Rect();
        syncTextToShape();
        // A bubble 300 px wide gets a 3.0 stroke.
        this.strokeWidth = 1.0f + (Math.abs(this.bounds.width()) / 150.0f);
        updatePoints();
        buildBubblePath();
        rebuildPath();
    }

    /**
     * Rebuilds bounds from originalBounds plus the offset on one edge: 0 left, 1 top, 2 right, 3
     * bottom; 50 moves the bubble by the first offset pair and the text by the second. Other codes
     * keep bounds but still recompute the geometry.
     */
    @Override
    public void resizeByHandle(int adjustX1, int adjustY1, int adjustX2, int adjustY2, int direction) {
        this.tempRect.set(this.bounds);
        if (direction == 0) {
            this.bounds.set(this.originalBounds.left + ((float) adjustX1), this.originalBounds.top, this.originalBounds.right, this.originalBounds.bottom);
        } else if (direction == 1) {
            this.bounds.set(this.originalBounds.left, this.originalBounds.top + ((float) adjustY1), this.originalBounds.right, this.originalBounds.bottom);
        } else if (direction == 2) {
            this.bounds.set(this.originalBounds.left, this.originalBounds.top, this.originalBounds.right + ((float) adjustX1), this.originalBounds.bottom);
        } else if (direction == 3) {
            this.bounds.set(this.originalBounds.left, this.originalBounds.top, this.originalBounds.right, this.originalBounds.bottom + ((float) adjustY1));
        } else if (direction == 50) {
            this.bounds.offsetTo(this.originalBounds.left + ((float) adjustX1), this.originalBounds.top + ((float) adjustY1));
            this.text.originX = this.textOriginX + adjustX2;
            this.text.originY = this.textOriginY + adjustY2;
            this.text.bounds.offsetTo(this.textRect.left + adjustX2, this.textRect.top + adjustY2);
        }
        // Under 20 px on either axis, inverted bounds included, the bounds from before this call
        // return, so the drag stops at the limit.
        if (this.bounds.width() < 20.0f || this.bounds.height() < 20.0f) {
            this.bounds.set(this.tempRect);
        }
        syncTextToShape();
        this.strokeWidth = 1.0f + (Math.abs(this.bounds.width()) / 150.0f);
        updatePoints();
        buildBubblePath();
        rebuildPath();
    }

    /**
     * Scale against the design size, then radius and tail pixels. Bounds of 560 by 400 give scale
     * 2 on both axes, radius 40 with cornerScale 20, innerRect (40, 40, 520, 360), and the default
     * tip (140, 240) at (280, 480).
     */
    private void syncTextToShape() {
        this.scaleX = this.bounds.width() / (((float) this.designWidth) * 1.0f);
        this.scaleY = this.bounds.height() / (((float) this.designHeight) * 1.0f);
        // From here baseWidth/baseHeight are the local space that buildBubblePath draws in.
        this.baseWidth = (int) this.bounds.width();
        this.baseHeight = (int) this.bounds.height();
        this.cornerRadius = ((this.scaleX + this.scaleY) / 2.0f) * this.cornerScale;
        this.innerRect.set(this.cornerRadius, this.cornerRadius, ((float) this.baseWidth) - this.cornerRadius, ((float) this.baseHeight) - this.cornerRadius);
        this.tailX[0] = (int) (((float) this.tailXRef[0]) * this.scaleX);
        this.tailY[0] = (int) (((float) this.tailYRef[0]) * this.scaleY);
        this.tailX[1] = (int) (((float) this.tailXRef[1]) * this.scaleX);
        this.tailY[1] = (int) (((float) this.tailYRef[1]) * this.scaleY);
        this.tailX[2] = (int) (((float) this.tailXRef[2]) * this.scaleX);
        this.tailY[2] = (int) (((float) this.tailYRef[2]) * this.scaleY);
        this.tailX[3] = (int) (((float) this.tailXRef[3]) * this.scaleX);
        this.tailY[3] = (int) (((float) this.tailYRef[3]) * this.scaleY);
    }

    /**
     * Resizes the bubble from its original bounds, shrinking the width by the
     * given amount while keeping the aspect ratio and the bottom-right corner.
     *
     * @param newWidth amount subtracted from the original width
     */
    public void resizeToWidth(int newWidth) {
        // New width is the original width minus the offset; height keeps the original aspect while
        // right and bottom stay. An original 280 by 200 with offset 80 becomes 200 by 142 (0.714 ×
        // 200 = 142.8, truncated).
        float ratio = this.originalBounds.height() / (this.originalBounds.width() * 1.0f);
        int dw = (int) (this.originalBounds.width() - ((float) newWidth));
        this.tempRect.set(this.bounds);
        this.bounds.set(this.bounds.right - ((float) dw), this.bounds.bottom - ((float) ((int) (ratio * ((float) dw)))), this.bounds.right, this.bounds.bottom);
        // Same 20 px minimum as resizeByHandle.
        if (this.bounds.width() < 20.0f || this.bounds.height() < 20.0f) {
            this.bounds.set(this.tempRect);
        }
        syncTextToShape();
        updatePoints();
        buildBubblePath();
        rebuildPath();
    }

    /**
     * Moves the tip (handle 3) in both axes. The position goes to design units to survive resizes
     * and back to pixels; with bounds.left 100 and scaleX 1.5, a target of 332 gives ref 154 and
     * tailX 231, so the tip is drawn at 331, a pixel off the handle.
     */
    private void moveCornerHandle(int dx, int dy) {
        int targetX = this.originalPointX[3] + dx;
        int targetY = this.originalPointY[3] + dy;
        int x = (int) ((targetX - this.bounds.left) / this.scaleX);
        int y = (int) ((targetY - this.bounds.top) / this.scaleY);
        this.pointX[3] = targetX;
        this.pointY[3] = targetY;
        this.tailXRef[2] = x;
        this.tailYRef[2] = y;
        this.tailX[2] = (int) (((float) this.tailXRef[2]) * this.scaleX);
        this.tailY[2] = (int) (((float) this.tailYRef[2]) * this.scaleY);
        buildBubblePath();
        rebuildPath();
    }

    /**
     * Slides the tail base sideways, keeping its width and the tip. offset is half the base width,
     * and the target is clamped so both corners stay between innerRect.left and innerRect.right,
     * off the rounded corners. With bounds.left 100, innerRect 20 to 260 and corners at 120 and
     * 160, offset is 20 and a target of 380 is pulled back to 340, putting the corners at 320 and
     * 360.
     */
    private void moveTailBase(int dx) {
        int targetX = this.originalPointX[4] + dx;
        float offset = ((float) (this.tailX[1] - this.tailX[3])) / 2.0f;
        if (((float) targetX) + offset > this.bounds.left + this.innerRect.right) {
            targetX = (int) ((this.bounds.left + this.innerRect.right) - offset);
        } else if (((float) targetX) - offset < this.bounds.left + this.innerRect.left) {
            targetX = (int) ((this.bounds.left + this.innerRect.left) + offset);
        }
        // Index 0 is the base center; the right corner (index 1, handle 2) and the left corner
        // (index 3) follow at plus and minus offset.
        int leftTip = (int) ((targetX - this.bounds.left) / this.scaleX);
        this.pointX[4] = targetX;
        this.tailXRef[0] = leftTip;
        this.tailX[0] = (int) (((float) this.tailXRef[0]) * this.scaleX);
        int rightTip = (int) (((float) targetX) + offset);
        int rightRef = (int) ((rightTip - this.bounds.left) / this.scaleX);
        this.pointX[2] = rightTip;
        this.tailXRef[1] = rightRef;
        this.tailX[1] = (int) (((float) this.tailXRef[1]) * this.scaleX);
        int farLeft = (int) (((float) targetX) - offset);
        int farLeftRef = (int) ((farLeft - this.bounds.left) / this.scaleX);
        this.tailXRef[3] = farLeftRef;
        this.tailX[3] = (int) (((float) this.tailXRef[3]) * this.scaleX);
        buildBubblePath();
        rebuildPath();
    }

    /**
     * Drags the right tail corner (handle 2) sideways, keeping it between the base center tailX[0]
     * and innerRect.right, and mirrors the left corner, which is kept between innerRect.left and
     * the center; once the left limit bites, the base loses its symmetry.
     */
    private void moveTailTip(int dx) {
        int targetX = this.originalPointX[2] + dx;
        if (targetX > this.bounds.left + this.innerRect.right) {
            targetX = (int) (this.bounds.left + this.innerRect.right);
        } else if (targetX < this.bounds.left + this.tailX[0]) {
            targetX = (int) (this.bounds.left + this.tailX[0]);
        }
        // The opposite side of the tail mirrors the dragged side around the tail center
        float gap = ((float) targetX) - (this.bounds.left + ((float) this.tailX[0]));
        // With the center at 240 on screen and a target of 270: gap 30, mirrored corner at 210.
        int mirrored = (int) (((float) targetX) - (2.0f * gap));
        if (mirrored < this.bounds.left + this.innerRect.left) {
            mirrored = (int) (this.bounds.left + this.innerRect.left);
        } else if (mirrored > this.bounds.left + this.tailX[0]) {
            mirrored = (int) (this.bounds.left + this.tailX[0]);
        }
        int rightRef = (int) ((targetX - this.bounds.left) / this.scaleX);
        this.pointX[2] = targetX;
        this.tailXRef[1] = rightRef;
        this.tailX[1] = (int) (((float) this.tailXRef[1]) * this.scaleX);
        int leftRef = (int) ((mirrored - this.bounds.left) / this.scaleX);
        this.tailXRef[3] = leftRef;
        this.tailX[3] = (int) (((float) this.tailXRef[3]) * this.scaleX);
        buildBubblePath();
        rebuildPath();
    }

    /**
     * Traces clockwise on screen from where the bottom-right corner meets the bottom edge: along
     * the bottom through the tail, then each side as a line and each corner as a quarter arc. Each
     * corner oval is a square of side 2r, so each arc begins where the preceding line ended; the
     * bottom-left oval is centered at (r, height - r), and its 90° point is (innerRect.left,
     * height).
     */
    private void buildBubblePath() {
        this.bubblePath.reset();
        this.bubblePath.setLastPoint(this.innerRect.right, (float) this.baseHeight);
        this.bubblePath.lineTo((float) this.tailX[1], (float) this.tailY[1]);
        this.bubblePath.lineTo((float) this.tailX[2], (float) this.tailY[2]);
        this.bubblePath.lineTo((float) this.tailX[3], (float) this.tailY[3]);
        this.bubblePath.lineTo(this.innerRect.left, (float) this.baseHeight);
        this.tempRect.set(0.0f, this.innerRect.bottom - this.cornerRadius, this.innerRect.left + this.cornerRadius, (float) this.baseHeight);
        this.bubblePath.arcTo(this.tempRect, 90.0f, 90.0f);
        this.bubblePath.lineTo(0.0f, this.innerRect.top);
        this.tempRect.set(0.0f, 0.0f, this.innerRect.left + this.cornerRadius, this.innerRect.top + this.cornerRadius);
        this.bubblePath.arcTo(this.tempRect, 180.0f, 90.0f);
        this.bubblePath.lineTo(this.innerRect.right, 0.0f);
        this.tempRect.set(this.innerRect.right - this.cornerRadius, 0.0f, (float) this.baseWidth, this.innerRect.top + this.cornerRadius);
        this.bubblePath.arcTo(this.tempRect, 270.0f, 90.0f);
        this.bubblePath.lineTo((float) this.baseWidth, this.innerRect.bottom);
        this.tempRect.set(this.innerRect.right - this.cornerRadius, this.innerRect.bottom - this.cornerRadius, (float) this.baseWidth, (float) this.baseHeight);
        // The arc ends back at the start point; 360° is the same as 0°.
        this.bubblePath.arcTo(this.tempRect, 360.0f, 90.0f);
    }

    /**
     * Handles: 0 top-right, 1 right middle, 2 right tail corner, 3 tip, 4 base center, 5 left
     * middle, 6 top-left, 7 top middle; tail handles need current tailX/tailY.
     */
    @Override
    public void updatePoints() {
        this.pointX[0] = (int) this.bounds.right;
        this.pointY[0] = (int) this.bounds.top;
        this.pointX[1] = (int) this.bounds.right;
        this.pointY[1] = (int) this.bounds.centerY();
        this.pointX[2] = (int) (this.bounds.left + ((float) this.tailX[1]));
        this.pointY[2] = (int) (this.bounds.top + ((float) this.tailY[1]));
        this.pointX[3] = (int) (this.bounds.left + ((float) this.tailX[2]));
        this.pointY[3] = (int) (this.bounds.top + ((float) this.tailY[2]));
        this.pointX[4] = (int) (this.bounds.left + ((float) this.tailX[0]));
        this.pointY[4] = (int) (this.bounds.top + ((float) this.tailY[0]));
        this.pointX[5] = (int) this.bounds.left;
        this.pointY[5] = (int) this.bounds.centerY();
        this.pointX[6] = (int) this.bounds.left;
        this.pointY[6] = (int) this.bounds.top;
        this.pointX[7] = (int) this.bounds.centerX();
        this.pointY[7] = (int) this.bounds.top;
    }

    /**
     * Shifts a copy onto the bounds, leaving bubblePath local for the next rebuild.
     */
    @Override
    public void rebuildPath() {
        this.path.reset();
        this.bubblePath.offset(this.bounds.left, this.bounds.top, this.path);
        this.path.computeBounds(this.pathBounds, false);
    }

    /**
     * Sets the bubble corner roundness ratio.
     *
     * @param ratio new corner scale
     */
    public void setCornerRatio(float ratio) {
        this.cornerScale = ratio;
        // Radius and innerRect depend on cornerScale; handles do not, so updatePoints is skipped.
        syncTextToShape();
        buildBubblePath();
        rebuildPath();
    }

    /**
     * cmd is the dragged handle's index: 0 rotates, 1, 5 and 7 resize the right, left and top
     * edges, 2, 3 and 4 move the right tail corner, tip and base, 6 resizes by width, and 50 moves
     * bubble and text; other values do nothing.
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
                moveTailTip(x);
                return;
            case 3:
                moveCornerHandle(x, y);
                return;
            case 4:
                moveTailBase(x);
                return;
            case 5:
                resizeByHandle(x, y, touchX, touchY, 0);
                fitTextToShape();
                return;
            case 6:
                resizeToWidth(x);
                fitTextToShape();
                return;
            case 7:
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
