/*
 * Builds a cloud-shaped speech bubble from overlapping circles plus a tail of shrinking circles,
 * all laid out in a 300 by 220 base frame and scaled into bounds. buildBubblePath traces the outer
 * arcs of circles 0 to 6 in base units into arcPath. rebuildPath maps that outline through matrix
 * into the screen-space path, then adds the tail circles directly in screen coordinates from
 * handle points 2 and 3. Drags arrive through handleCommand as offsets from the state stored by
 * saveState, so that snapshot must exist before any move, resize or rotate.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import com.pellania.game.android.PhotoRenderer;

public class BubbleShape extends ShapeItem {
    /**
     * Outline kept in base units, so changing size only needs a matrix transform in rebuildPath.
     */
    Path arcPath;
    RectF arcRect;
    Matrix matrix;
    /**
     * These are the radius and centre of each circle in base units. moveTailTip and moveTailBase
     * overwrite entries 9 and 7, so these arrays are per-instance state.
     */
    int[] radii = {51, 51, 44, 67, 55, 36, 40, 18, 9, 5};
    /**
     * Entries 0 to 6 are the outline circles, walked in order with 6 wrapping back to 0; entry 7
     * places the tail base and its radius sets the tail's largest circle, entry 9 places the tail
     * tip.
     */
    int[] xCoords = {126, 196, 254, 178, 104, 39, 68, 53, 27, 10};
    int[] yCoords = {52, 85, 108, 147, 153, 126, 91, 212, 233, 247};

    public BubbleShape(PhotoRenderer editor, int left, int top, int width) {
        this.editor = editor;
        baseWidth = 300;
        baseHeight = 220;
        bounds = new RectF();
        setBoundsCentered(left, top, width);
        arcPath = new Path();
        path = new Path();
        originalBounds = new RectF();
        arcRect = new RectF();
        pathBounds = new RectF();
        textRect = new Rect();

        // Seven handles: 0 top-right rotation, 1 right middle, 2 tail tip, 3 tail base, 4 left
        // middle, 5 top-left, 6 top centre; the indices match the cases in handleCommand, and
        // colors[0] stays 0.
        pointCount = 7;
        colors = new int[pointCount];
        pointX = new int[pointCount];
        pointY = new int[pointCount];
        originalPointX = new int[pointCount];
        originalPointY = new int[pointCount];

        colors[1] = Color.GREEN;
        colors[2] = Color.RED;
        colors[3] = 0xFFFF8106;
        colors[4] = Color.GREEN;
        colors[5] = Color.MAGENTA;
        colors[6] = Color.GREEN;
        matrix = new Matrix();
        scaleX = bounds.width() / (baseWidth * 1f);
        scaleY = bounds.height() / (baseHeight * 1f);
        strokeWidth = Math.abs(bounds.width()) / 150 + 1;
        // Order matters: scale must be set before updatePoints, and rebuildPath reads
        // pointX/pointY for the tail circles, so updatePoints and buildBubblePath must both run
        // before it.
        updatePoints();
        buildBubblePath();
        rebuildPath();
    }

    @Override
    public void updatePoints() {
        pointX[0] = (int) (bounds.right);
        pointY[0] = (int) bounds.top;
        pointX[1] = (int) bounds.right;
        pointY[1] = (int) bounds.centerY();
        // Tail handles are base coords 9 and 7 mapped by the same left + x * scaleX rule the
        // matrix applies, so they sit on the drawn tail.
        pointX[2] = (int) (bounds.left + xCoords[9] * scaleX);
        pointY[2] = (int) (bounds.top + yCoords[9] * scaleY);
        pointX[3] = (int) (bounds.left + xCoords[7] * scaleX);
        pointY[3] = (int) (bounds.top + yCoords[7] * scaleY);
        pointX[4] = (int) (bounds.left);
        pointY[4] = (int) bounds.centerY();
        pointX[5] = (int) bounds.left;
        pointY[5] = (int) bounds.top;
        pointX[6] = (int) bounds.centerX();
        pointY[6] = (int) bounds.top;
    }

    /**
     * x, y are the total drag offset since saveState, added to the saved handle position rather
     * than the current one.
     */
    public void moveTailBase(int x, int y) {
        int x3 = originalPointX[3] + x;
        int y3 = originalPointY[3] + y;
        // Inverts the updatePoints mapping so the new spot is stored in base units; left 100,
        // scaleX 2 and x3 200 give xc 50. Later resizes then carry the tail along with the bubble.
        int xc = (int) ((x3 - bounds.left) / scaleX);
        int yc = (int) ((y3 - bounds.top) / scaleY);
        pointX[3] = x3;
        pointY[3] = y3;

        xCoords[7] = xc;
        yCoords[7] = yc;

        buildBubblePath();
        rebuildPath();
    }

    public void moveTailTip(int x, int y) {
        int x3 = originalPointX[2] + x;
        int y3 = originalPointY[2] + y;
        int xc = (int) ((x3 - bounds.left) / scaleX);
        int yc = (int) ((y3 - bounds.top) / scaleY);
        pointX[2] = x3;
        pointY[2] = y3;

        xCoords[9] = xc;
        yCoords[9] = yc;
        buildBubblePath();
        rebuildPath();
    }

    @Override
    public void rebuildPath() {
        path.reset();
        matrix.reset();
        // Translating by (left, top), then scaling about that same point, sends base point p to
        // left + p * scale; scaleX 2 puts base x 126 at left + 252.
        matrix.preTranslate(bounds.left, bounds.top);
        matrix.postScale(scaleX, scaleY, bounds.left, bounds.top);
        arcPath.transform(matrix, path);
        // Tail circles are added after the transform because pointX/pointY are already in screen
        // units.
        addCircles();
        path.computeBounds(pathBounds, false);
    }

    public void resizeKeepAspect(int handleX) {
        float aspect = originalBounds.height() / (originalBounds.width() * 1f);
        // Handle 5 sits at the top-left, so a positive handleX shrinks the width; the bottom-right
        // corner stays fixed and height follows the saved aspect ratio, e.g. 300 by 220 with
        // handleX 60 gives 240 by 176.
        int width = (int) (originalBounds.width() - handleX);
        bounds.set(bounds.right - width,
                bounds.bottom - (int) (aspect * width),
                bounds.right, bounds.bottom);
        scaleX = bounds.width() / (baseWidth * 1f);
        scaleY = bounds.height() / (baseHeight * 1f);
        updatePoints();
        buildBubblePath();
        rebuildPath();
    }

    /**
     * Angle in degrees from 0 to 360, counterclockwise with y pointing up.
     */
    private float angleDegrees(float x, float y) {
        float d = (float) Math.toDegrees(Math.atan2(y, x));
        if (d < 0) d += 360f;
        return d;
    }

    // Outline built from arcs of circles 0..6, joined where neighbouring circles intersect
    private void buildBubblePath() {
        float firstX = 0, firstY = 0;
        arcPath.reset();
        float prevX = 0, prevY = 0;
        // For each circle, find where it crosses the next one, then draw an arc on this circle
        // from the previous crossing to the new one; coordinates are relative to circle i's centre
        // with y pointing up.
        for (int i = 0; i < 7; i++) {
            int xP, yP, rP;
            if (i == 6) {
                // Offset of the next centre from circle i's centre, y flipped; circle 6's
                // neighbour is circle 0.
                xP = xCoords[0] - xCoords[i];
                yP = yCoords[i] - yCoords[0];
                rP = radii[0];
            } else {
                xP = xCoords[i + 1] - xCoords[i];
                yP = yCoords[i] - yCoords[i + 1];
                rP = radii[i + 1];
            }
            int r = radii[i];
            // intersection of circle i with the next one, relative to the center of circle i
            float denom = yP * 2;
            // Subtracting x²+y²=r² from (x-xP)²+(y-yP)²=rP² leaves the line y = m1*x + m2, which
            // needs yP non-zero, i.e. neighbouring centres at different heights.
            double sum = Math.pow(r, 2) + Math.pow(xP, 2) + Math.pow(yP, 2) - Math.pow(rP, 2);
            double m1 = -(float) (xP * 2) / denom;
            double m2 = sum / denom;

            // Substituting the line into x²+y²=r² gives a x² + b x + c = 0; the discriminant d
            // stays non-negative only while the two circles overlap.
            double a = 1 + Math.pow(m1, 2);
            double b = 2 * m1 * m2;
            double c = Math.pow(m2, 2) - (Math.pow(r, 2));
            double d = Math.pow(b, 2) - c * (4 * a);
            double x1 = (-b + Math.sqrt(d)) / (2 * a);
            double x2 = (-b - Math.sqrt(d)) / (a * 2);
            double y1 = m1 * x1 + m2;
            double y2 = m2 + m1 * x2;
            float px, py;
            // Keep the crossing on the outside of the cloud: the lower one for the bottom circles
            // 2 to 4, the upper one for the rest.
            if (i > 1 && i < 5) {
                if (y1 < y2) {
                    px = (float) x1;
                    py = (float) y1;
                } else {
                    px = (float) x2;
                    py = (float) y2;
                }
            } else {
                if (y1 > y2) {
                    px = (float) x1;
                    py = (float) y1;
                } else {
                    px = (float) x2;
                    py = (float) y2;
                }
            }
            // Circle 0 only sets the start point, turned back into y-down base coordinates; its
            // arc is drawn last, once the crossing with circle 6 is known.
            if (i == 0) {
                arcPath.moveTo(xCoords[0] + px, yCoords[0] - py);
                firstX = px;
                firstY = py;
            } else {
                // Start is the previous crossing, re-expressed relative to circle i's centre.
                float startAngle = angleDegrees(xCoords[i - 1] - xCoords[i] + prevX,
                        prevY + (yCoords[i] - yCoords[i - 1]));
                float endAngle = angleDegrees(px, py);
                float sweepAngle;
                // With these centres circle 2's outer arc runs clockwise past its right-hand side
                // (0 degrees), so the plain difference would measure the inner side instead.
                if (i == 2)
                    sweepAngle = 360 - Math.abs(startAngle - endAngle);
                else
                    sweepAngle = Math.abs(startAngle - endAngle);
                arcRect.set(xCoords[i] - radii[i], yCoords[i] - radii[i],
                        xCoords[i] + radii[i], yCoords[i] + radii[i]);
                // Angles are negated because Path measures them clockwise on a y-down canvas; a
                // positive sweep then runs clockwise on screen.
                arcPath.arcTo(arcRect, -startAngle, sweepAngle);
            }
            prevX = px;
            prevY = py;
        }

        // Closing arc on circle 0, from its crossing with circle 6 round to the first crossing
        // saved at i == 0.
        float startAngle = angleDegrees(xCoords[6] - xCoords[0] + prevX, yCoords[0] - yCoords[6] + prevY);
        float sweepAngle = Math.abs(startAngle - angleDegrees(firstX, firstY));
        arcRect.set(xCoords[0] - radii[0], yCoords[0] - radii[0],
                xCoords[0] + radii[0], yCoords[0] + radii[0]);
        arcPath.arcTo(arcRect, -startAngle, sweepAngle);
        arcPath.close();
    }

    private void addCircles() {
        // One circle of radius radii[7] at the tail base, then smaller ones stepping toward the
        // tip, each radius proportional to its distance from the tip, stopping once size falls to
        // 6 scaled units or after 32. At scale 1 with default points d is about 55.4 and ratio
        // 0.325; minus the base diameter d is 19.4, giving one circle of size 6.3, then size 1.8
        // ends the loop.
        float s = (Math.abs(scaleX) + Math.abs(scaleY)) / 2f;
        float r = (float) radii[7] * s;
        int x1 = pointX[3];
        int y1 = pointY[3];
        int x2 = pointX[2];
        int y2 = pointY[2];
        int w = (int) (6f * s);

        int cnt = 0;
        path.addCircle(x1, y1, r, Path.Direction.CW);

        float d = (float) Math.hypot(x1 - x2, y2 - y1);
        float ratio = r / d;
        // Direction from tip toward base with y flipped up; circles are placed at distance d out
        // from the tip.
        float angle = (float) Math.atan2(y2 - y1, x1 - x2);
        d -= r * 2;
        float size = ratio * d;
        while (size > w && cnt < 32) {
            int x = (int) (d * Math.cos(angle));
            int y = (int) (d * Math.sin(angle));
            path.addCircle(x2 + x, y2 - y, size, Path.Direction.CW);
            // Stepping a little more than one diameter leaves a gap between neighbouring circles.
            d -= size * 2.2f;
            size = ratio * d;
            cnt++;
        }
    }

    @Override
    public void handleCommand(int handle, int ex, int ey, int tx, int ty) {
        switch (handle) {
            case 0:
                rotateToward(ex, ey);
                break;
            case 1:
                resizeByHandle(ex, ey, tx, ty, 2);
                fitTextToShape();
                break;
            case 2:
                moveTailTip(ex, ey);
                break;
            case 3:
                moveTailBase(ex, ey);
                break;
            case 4:
                resizeByHandle(ex, ey, tx, ty, 0);
                fitTextToShape();
                break;
            case 5:
                resizeKeepAspect(ex);
                fitTextToShape();
                break;
            case 6:
                resizeByHandle(ex, ey, tx, ty, 1);
                fitTextToShape();
                break;
            case 50:
                resizeByHandle(ex, ey, tx, ty, 50);
                break;
        }
    }

}
