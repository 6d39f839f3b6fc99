/*
 * Holds the state every editable shape shares (bounds, drawn path, drag handles, rotation and
 * attached text) and the drag operations that change it. A gesture starts with saveState, which
 * snapshots handles, bounds, rotation and text. Subclasses' handleCommand then turn each drag
 * offset into resizeByHandle, rotateToward or their own moves, all computed from that snapshot
 * rather than step by step. After bounds change, the hooks updatePoints and rebuildPath, empty
 * here, let a subclass place its handles and redraw, and fitTextToShape or syncTextToShape keep
 * the text in step.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

public class ShapeItem {
    public boolean hasMenu = false;
    public int fillColor = Color.WHITE;
    public int outlineColor = Color.BLACK;
    /**
     * One colour per handle, indexed like pointX/pointY.
     */
    public int[] colors;
    public RectF bounds;
    public Path path;
    public Rect textRect;
    /**
     * Snapshots taken by saveState; every drag measures its offsets from these.
     */
    public int[] originalPointX;
    public int[] originalPointY;
    public RectF originalBounds;
    public double rotationStart = 0;
    /**
     * Rotation in radians with y pointing up, so positive turns counterclockwise on screen;
     * rotationDegrees is its truncated degree value.
     */
    public double rotation = 0;
    public int rotationDegrees = 0;
    /**
     * Current bounds size divided by the base design size.
     */
    public float scaleX = 1, scaleY = 1;
    public int[] pointX;
    public int[] pointY;
    public TextStyle text = null;
    /**
     * Text origin and size as they were at saveState.
     */
    public int textOriginX = 0;
    public int textOriginY = 0;
    public int textOriginSize = 0;
    /**
     * Rotation centre, set to the bounds centre by saveState or updatePivot.
     */
    public int pivotX;
    public int pivotY;
    public int deltaX = 0;
    public int deltaY = 0;
    public RectF pathBounds;
    public float strokeWidth;
    PhotoRenderer editor;
    /**
     * Design size in base units; subclass outlines are laid out in this frame.
     */
    int baseWidth, baseHeight;
    public int pointCount = 0;
    /**
     * Rotation added during the current gesture only; syncTextToShape swings the text by this
     * amount.
     */
    double rotationDelta = 0;

    /**
     * Offsets are totals since saveState applied to originalBounds, so repeated calls during one
     * drag don't pile up. anchorHandle picks the moving edge: 0 left, 1 top, 2 right, 3 bottom, 50
     * move the whole shape; other values leave bounds as they are but still recompute. Saved right
     * 300, handleX 50 and anchor 2 give right 350.
     */
    public void resizeByHandle(int handleX, int handleY, int textHandleX, int textHandleY, int anchorHandle) {
        if (anchorHandle == 0)
            bounds.set(originalBounds.left + handleX, originalBounds.top,
                    originalBounds.right, originalBounds.bottom);
        else if (anchorHandle == 1)
            bounds.set(originalBounds.left, originalBounds.top + handleY,
                    originalBounds.right, originalBounds.bottom);
        else if (anchorHandle == 2)
            bounds.set(originalBounds.left, originalBounds.top,
                    originalBounds.right + handleX, originalBounds.bottom);
        else if (anchorHandle == 3)
            bounds.set(originalBounds.left, originalBounds.top,
                    originalBounds.right, originalBounds.bottom + handleY);
        else if (anchorHandle == 50) {
            // move the whole shape together with its text
            bounds.offsetTo(originalBounds.left + handleX, originalBounds.top + handleY);
            // Move mode dereferences text, so it requires text to be set; the text shifts by its
            // own offsets from its saved origin and box.
            text.originX = textOriginX + textHandleX;
            text.originY = textOriginY + textHandleY;
            text.bounds.offsetTo(textRect.left + textHandleX,
                    textRect.top + textHandleY);
        }

        scaleX = bounds.width() / (baseWidth * 1f);
        scaleY = bounds.height() / (baseHeight * 1f);
        // One extra pixel of stroke per 150 pixels of width, plus 1; width 300 gives 3.
        strokeWidth = Math.abs(bounds.width()) / 150 + 1;
        updatePoints();
        rebuildPath();
    }

    /**
     * Text size is a fifth of the bounds height, and the baseline sits half a text size below the
     * centre so the glyphs appear roughly centred; height 220 gives size 44 and a baseline 22
     * below centre.
     */
    public void applyTextDefaults(TextStyle style) {
        style.align = Paint.Align.CENTER;
        style.shadowOffset = 0;
        style.strokeWidth = 0;
        style.scale = 1;
        style.textSize = (int) (bounds.height() / 5);
        style.originX = (int) (bounds.centerX());
        style.originY = (int) bounds.centerY() + style.textSize / 2;
        style.typeface = null;
        style.ownRotationDegrees = 0;
        style.ownRotation = 0;
        style.textColor = Color.BLACK;
    }

    /**
     * Hook for subclasses to place pointX/pointY from bounds; called after each bounds change and
     * before rebuildPath.
     */
    public void updatePoints() {
    }

    public void rebuildPath() {
    }


    /**
     * (left, top) is treated as the centre, and height follows the base aspect: a 300 by 220 shape
     * with width 200 gets height 146 and spans centre ±100 by ±73.
     */
    public void setBoundsCentered(int left, int top, int width) {
        int height = (int) (baseHeight / (baseWidth * 1f) * width);
        bounds.set(left - width / 2, top - height / 2, left + width / 2, top + height / 2);
    }

    /**
     * Call at the start of every gesture; every drag method measures from these copies.
     */
    public void saveState() {
        for (int i = 0; i < pointCount; i++) {
            originalPointX[i] = pointX[i];
            originalPointY[i] = pointY[i];
        }
        pivotX = (int) bounds.centerX();
        pivotY = (int) bounds.centerY();
        originalBounds.set(bounds);
        rotationStart = rotation;
        if (text != null) {
            textOriginX = text.originX;
            textOriginY = text.originY;
            textOriginSize = text.textSize;
            textRect.set(text.bounds);
        }
    }

    /**
     * ex, ey are the drag offset of the rotation handle, point 0. The angle it sweeps round the
     * pivot, with y flipped up, is added to the saved rotation. Pivot (100,100) and handle (200,0)
     * dragged by (0,200): 45 degrees becomes -45, so rotation falls by 90 degrees.
     */
    public void rotateToward(int ex, int ey) {
        int ex1 = pointX[0] + ex;
        int ey1 = pointY[0] + ey;

        float x1 = (pointX[0] - pivotX);
        float y1 = (pivotY - pointY[0]);
        float x2 = ex1 - pivotX;
        float y2 = (pivotY - ey1);
        double angle1 = Math.atan2(y1, x1);
        double angle2 = Math.atan2(y2, x2);
        rotationDelta = angle2 - angle1;
        rotation = rotationStart + rotationDelta;
        rotationDegrees = (int) Math.toDegrees(rotation);
        if (text != null) {
            text.shapeRotationDegrees = rotationDegrees;
            text.shapeRotation = rotation;
            syncTextToShape();
        }
    }

    /**
     * Recentres the pivot without taking a full snapshot.
     */
    public void updatePivot() {
        pivotX = (int) bounds.centerX();
        pivotY = (int) bounds.centerY();
    }

    /**
     * First finds the shape's centre on screen by rotating its shift since saveState by rotation;
     * then swings the saved text centre round the saved shape centre by rotationDelta and moves
     * the text origin and box by the result. For a pure rotation the first shift is zero, so the
     * text just orbits the shape centre. Requires text.
     */
    private void syncTextToShape() {
        float typedX = (bounds.centerX() - originalBounds.centerX());
        float typedY = (originalBounds.centerY() - bounds.centerY());
        double angle = Math.atan2(typedY, typedX) + rotation;
        double typedDst = Math.hypot(typedX, typedY);
        float offsetX = (float) (Math.cos(angle) * typedDst);
        float offsetY = (float) (Math.sin(angle) * typedDst);
        float mx = originalBounds.centerX() + offsetX;
        float my = originalBounds.centerY() - offsetY;

        float ox = (textRect.centerX() - originalBounds.centerX());
        float oy = (originalBounds.centerY() - textRect.centerY());
        angle = Math.atan2(oy, ox) + rotationDelta;
        typedDst = Math.hypot(ox, oy);
        offsetX = (float) (Math.cos(angle) * typedDst);
        offsetY = (float) (Math.sin(angle) * typedDst);
        int tx = (int) ((mx + offsetX) - textRect.centerX());
        int ty = (int) ((my - offsetY) - textRect.centerY());

        text.originX = textOriginX + tx;
        text.originY = textOriginY + ty;
        text.bounds.set(textRect);
        text.bounds.offset(tx, ty);
        editor.measureTextBounds(text);
    }

    /**
     * Target height is saved text size times the height ratio, target width is saved text box
     * width times the width ratio, each at least 1, with saved sizes of 2 or less treated as 2.
     * Size fixes the height, then scale stretches the measured width to the target: width 100 and
     * a 1.5 times wider shape give dw 150, and a measured width of 100 then gives scale 1.5.
     * Requires text.
     */
    public void fitTextToShape() {
        float tw = Math.abs(originalBounds.width()) > 2 ? originalBounds.width() : 2;
        float th = Math.abs(originalBounds.height()) > 2 ? originalBounds.height() : 2;
        float sx = bounds.width() / tw;
        float sy = bounds.height() / th;
        int ow = Math.abs(textRect.width()) > 2 ? textRect.width() : 2;
        int oh = textOriginSize > 2 ? textOriginSize : 2;
        int dw = (int) Math.abs(ow * sx);
        int dh = (int) Math.abs(oh * sy);
        dh = dh == 0 ? 1 : dh;
        dw = dw == 0 ? 1 : dw;
        text.textSize = dh;
        text.scale = 1;
        editor.measureTextBounds(text);
        float ss = text.bounds.width();
        // Flooring the measured width at 4 keeps the scale division bounded.
        ss = ss < 4 ? 4 : ss;
        text.scale = Math.abs(dw / ss);
        if (text.scale == 0)
            text.scale = Math.abs(1 / (text.bounds.width() * 1f));
        editor.measureTextBounds(text);

        // New centre on screen: the shift of the unrotated centre, rotated by the shape's
        // rotation.
        float typedX = (bounds.centerX() - originalBounds.centerX());
        float typedY = (originalBounds.centerY() - bounds.centerY());
        double angle = Math.atan2(typedY, typedX) + rotation;
        double typedDst = Math.hypot(typedX, typedY);
        float offsetX = (float) (Math.cos(angle) * typedDst);
        float offsetY = (float) (Math.sin(angle) * typedDst);
        float mx = originalBounds.centerX() + offsetX;
        float my = originalBounds.centerY() - offsetY;

        // The saved text origin, relative to the saved centre, is turned into the shape's own
        // frame (minus rotation), stretched by the size ratios, then turned back (plus rotation),
        // so the text keeps its relative spot as the shape grows along its own axes.
        float ox = (textOriginX - originalBounds.centerX());
        float oy = (originalBounds.centerY() - textOriginY);
        angle = Math.atan2(oy, ox) - rotation;
        typedDst = Math.hypot(ox, oy);
        offsetX = (float) (Math.cos(angle) * typedDst);
        offsetY = (float) (Math.sin(angle) * typedDst);

        float sizeChangeX = Math.abs(sx) * offsetX;
        float sizeChangeY = Math.abs(sy) * offsetY;

        angle = Math.atan2(sizeChangeY, sizeChangeX) + rotation;
        typedDst = Math.hypot(sizeChangeX, sizeChangeY);
        sizeChangeX = (float) (Math.cos(angle) * typedDst);
        sizeChangeY = (float) (Math.sin(angle) * typedDst);

        int textPosX = (int) ((mx + sizeChangeX));
        int textPosY = (int) ((my - sizeChangeY));

        text.originX = textPosX;
        text.originY = textPosY;
        editor.measureTextBounds(text);
    }

    /**
     * The mean shift of opposite edges is the centre shift; rotating it by rotation gives where
     * the centre lands on screen, and bounds are re-placed there at the same size. Right edge +40
     * with the left fixed and rotation 90 degrees: a shift of 20 becomes 20 upward.
     */
    public void updateBounds() {
        float left = bounds.left - originalBounds.left;
        float right = bounds.right - originalBounds.right;
        float top = originalBounds.top - bounds.top;
        float bottom = originalBounds.bottom - bounds.bottom;
        left = (left + right) / 2f;
        top = (top + bottom) / 2f;

        double angle = Math.atan2(top, left) + rotation;
        double dst = Math.hypot(left, top);
        float offsetX = (float) (Math.cos(angle) * dst);
        float offsetY = (float) (Math.sin(angle) * dst);
        float mx = originalBounds.centerX() + offsetX;
        float my = originalBounds.centerY() - offsetY;
        top = my - bounds.height() / 2;

        left = mx - bounds.width() / 2;
        right = left + bounds.width();
        bottom = top + bounds.height();
        bounds.set(left, top, right, bottom);
        updatePoints();
        rebuildPath();
    }

    /**
     * Shifts the saved bounds and copies them into bounds, so any change to bounds since saveState
     * is replaced; handles and path are then redrawn.
     */
    public void moveBy(int x, int y) {
        originalBounds.offset(x,y);
        bounds.set(originalBounds);
        updatePoints();
        rebuildPath();
    }

    /**
     * Does nothing here; subclasses map handle numbers to drag actions.
     */
    public void handleCommand(int handle, int ex, int ey, int tx, int ty) {
    }
}
