/*
 * Draws a ring of eight overlapping circles with a trail of shrinking circles in a 150 by 110 unit
 * space scaled onto bounds. rebuildPath traces the ring from the circle centres and radii with
 * syncTextToShape, then adds the trail between handles 3 and 2 with addCircles. Resizes keep
 * bounds above 40 units a side and re-place handles before rebuilding; the trail moves store
 * positions back in base units so later resizes keep them.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.game.android.PhotoRenderer;

public class RoundedShape extends ShapeItem {

    /**
     * Entries 0 to 7 are the ring's circles, listed around a centre near (75, 55); entries 8 and
     * 10 are the trail's start and tip, below the 110-unit base height. Radii are base units and
     * adjustRadii rewrites them.
     */
    int[] radii = {16, 16, 16, 16, 16, 16, 16, 16, 14, 10, 4};
    int[] pointX2 = {75, 101, 112, 102, 75, 49, 39, 50, 74, 74, 74};
    int[] pointY2 = {19, 29, 55, 82, 92, 81, 55, 29, 140, 161, 220};

    Path path5;
    RectF tempRect;

    public RoundedShape(PhotoRenderer editor, int x, int y, int width) {
        this.editor = editor;
        baseWidth = 150;
        baseHeight = 110;
        bounds = new RectF();
        setBoundsCentered(x, y, width);
        path5 = new Path();
        path = new Path();
        originalBounds = new RectF();
        tempRect = new RectF();
        pathBounds = new RectF();
        textRect = new Rect();
        pointCount = 7;
        colors = new int[pointCount];
        pointX = new int[7];
        pointY = new int[7];
        originalPointX = new int[7];
        originalPointY = new int[7];
        colors[1] = 0xFF00FF00;
        colors[2] = 0xFFFF0000;
        colors[3] = 0xFFFF8106;
        colors[4] = 0xFF00FF00;
        colors[5] = 0xFFFF00FF;
        colors[6] = 0xFF00FF00;
        scaleX = bounds.width() / (baseWidth * 1.0f);
        scaleY = bounds.height() / (baseHeight * 1.0f);
        strokeWidth = 1f + Math.abs(bounds.width()) / 150f;
        updatePoints();
        rebuildPath();
    }

    /**
     * Handles 2 and 3 follow the trail tip and start; addCircles reads these screen positions, so
     * they must be current before rebuildPath.
     */
    @Override
    public void updatePoints() {
        pointX[0] = (int) bounds.right;
        pointY[0] = (int) bounds.top;
        pointX[1] = (int) bounds.right;
        pointY[1] = (int) bounds.centerY();
        pointX[2] = (int) (bounds.left + pointX2[10] * scaleX);
        pointY[2] = (int) (bounds.top + pointY2[10] * scaleY);
        pointX[3] = (int) (bounds.left + pointX2[8] * scaleX);
        pointY[3] = (int) (bounds.top + pointY2[8] * scaleY);
        pointX[4] = (int) bounds.left;
        pointY[4] = (int) bounds.centerY();
        pointX[5] = (int) bounds.left;
        pointY[5] = (int) bounds.top;
        pointX[6] = (int) bounds.centerX();
        pointY[6] = (int) bounds.top;
    }

    /**
     * Builds a candidate in tempRect from originalBounds: index 0 shifts the left edge by x, 1 the
     * top by y, 2 the right edge by x, and 50 moves the current box to originalBounds' corner plus
     * (x, y) and the text by (x2, y2). A side under 40 rejects it; a width to height ratio outside
     * 0.5 to 2 is clamped about the centre, so 300 by 100 from index 2 becomes 200 by 100, moving
     * the left edge too.
     */
    @Override
    public void resizeByHandle(int x, int y, int x2, int y2, int handleIndex) {
        tempRect.set(bounds);
        if (handleIndex == 0) {
            tempRect.set(originalBounds.left + x, originalBounds.top, originalBounds.right, originalBounds.bottom);
        } else if (handleIndex == 1) {
            tempRect.set(originalBounds.left, originalBounds.top + y, originalBounds.right, originalBounds.bottom);
        } else if (handleIndex == 2) {
            tempRect.set(originalBounds.left, originalBounds.top, originalBounds.right + x, originalBounds.bottom);
        } else if (handleIndex == 50) {
            tempRect.offsetTo(originalBounds.left + x, originalBounds.top + y);
            text.originX = this.textOriginX + x2;
            text.originY = this.textOriginY + y2;
            text.bounds.offsetTo(this.textRect.left + x2, this.textRect.top + y2);
        }

        float w = tempRect.width(), h = tempRect.height(), ratio = w / h, expectedWidth, expectedHeight;

        if (w < 40 || h < 40) return;

        if (ratio > 0.5f && ratio < 2f) {
            bounds.set(tempRect);
        } else {
            if (ratio < 0.5) {
                ratio = 0.5f;
            } else if (ratio > 2f) {
                ratio = 2f;
            }
            if (handleIndex == 5 || handleIndex == 7) {
                expectedHeight = (int) (tempRect.width() / ratio);
                h = (int) expectedHeight / 2;
                tempRect.set(tempRect.left, tempRect.centerY() - h, tempRect.right, tempRect.centerY() + h);
            } else {
                expectedWidth = (int) (ratio * tempRect.height());
                w = (int) expectedWidth / 2;
                tempRect.set(tempRect.centerX() - w, tempRect.top, tempRect.centerX() + w, tempRect.bottom);
            }
            if (tempRect.width() > 40 && tempRect.height() > 40)
                bounds.set(tempRect);
        }

        // updatePoints, then adjustRadii for the new scales, must both run before rebuildPath
        // reads them.
        scaleX = bounds.width() / (baseWidth * 1.0f);
        scaleY = bounds.height() / (baseHeight * 1.0f);
        strokeWidth = 1f + Math.abs(bounds.width()) / 150f;
        updatePoints();
        adjustRadii();
        rebuildPath();
    }

    @Override
    public void rebuildPath() {
        path.reset();
        syncTextToShape();
        addCircles();
        path.computeBounds(pathBounds, false);
    }

    // Outline joining the eight circles with arcs between their meeting points
    private void syncTextToShape() {
        // Each pair is solved with circle i's centre as origin and y pointing up: subtracting the
        // two circle equations gives the line y = K * x + M, and putting that into x^2 + y^2 = r^2
        // gives the quadratic with A, B and C. S2 divides M and K, so neighbours must differ in y,
        // as all default pairs do.
        float S1, S2, S3, sa = 0;
        double M, K, r1, r2, qa, qb;
        float x, y;
        // Radii scale by the mean of both scales so circles stay round while centres stretch per
        // axis: scaleX 2 and scaleY 1 give radii 1.5 times base.
        float twoLetters = (scaleX + scaleY) / 2f;
        path.reset();
        float ox = 0, oy = 0, firstX = 0, firstY = 0;
        for (int i = 0; i < 8; ++i) {
            if (i == 7) {
                S1 = (pointX2[0] - pointX2[i]) * scaleX;
                S2 = (pointY2[i] - pointY2[0]) * scaleY;
                S3 = radii[0] * twoLetters;
            } else {
                S1 = (pointX2[i + 1] - pointX2[i]) * scaleX;
                S2 = (pointY2[i] - pointY2[i + 1]) * scaleY;
                S3 = radii[i + 1] * twoLetters;
            }
            float r = radii[i] * twoLetters;
            M = (Math.pow(r, 2) + Math.pow(S1, 2) + Math.pow(S2, 2) - Math.pow(S3, 2))
                    / (2 * S2);
            K = -S1 / S2;
            double A = 1 + Math.pow(K, 2);
            double B = 2 * K * M;
            double C = Math.pow(M, 2) - Math.pow(r, 2);
            double D = Math.pow(B, 2) - 4 * A * C;
            // At scale 1 for circles 0 and 1: S1 = 26, S2 = -10, M = -38.8, K = 2.6, giving
            // (15.83, 2.36) and (10.17, -12.36), each 16 from both centres.
            r1 = (-B + Math.sqrt(D)) / (2 * A);
            r2 = (-B - Math.sqrt(D)) / (2 * A);
            qa = K * r1 + M;
            qb = M + K * r2;
            // Circles 2 to 5 keep the lower point and the others the upper one, which for the
            // default centres is the point away from the ring's middle; pair 0 and 1 keeps (15.83,
            // 2.36).
            if (i > 1 && i < 6) {
                if (qa < qb) {
                    x = (float) r1;
                    y = (float) qa;
                } else {
                    x = (float) r2;
                    y = (float) qb;
                }
            } else {
                if (qa > qb) {
                    x = (float) r1;
                    y = (float) qa;
                } else {
                    x = (float) r2;
                    y = (float) qb;
                }
            }
            if (i == 0) {
                float sx = bounds.left + pointX2[0] * scaleX;
                float sy = bounds.top + pointY2[0] * scaleY;
                path.moveTo(sx + x, sy - y);
                firstX = x;
                firstY = y;
            } else {
                // The previous meeting point is re-expressed from circle i's centre; arcTo angles
                // run clockwise on screen, so the y-up angle sa becomes -sa and a sweep of sa -
                // ta, wrapped into 0 to 360, ends at -ta.
                float sx = ox + (pointX2[i - 1] - pointX2[i]) * scaleX;
                float sy = oy + (pointY2[i] - pointY2[i - 1]) * scaleY;
                sa = (float) Math.toDegrees(Math.atan2(sy, sx));
                float ta = (float) Math.toDegrees(Math.atan2(y, x));
                float da = sa - ta;
                if (da < 0) da = 360 + da;
                r = radii[i] * twoLetters;
                float left = bounds.left + pointX2[i] * scaleX - r;
                float top = bounds.top + pointY2[i] * scaleY - r;
                float right = bounds.left + pointX2[i] * scaleX + r;
                float bottom = bounds.top + pointY2[i] * scaleY + r;
                tempRect.set(left, top, right, bottom);
                path.arcTo(tempRect, -sa, da);
            }
            ox = x;
            oy = y;
        }
        float lastx = ox + (pointX2[7] - pointX2[0]) * scaleX;
        float lasty = oy + (pointY2[0] - pointY2[7]) * scaleY;
        sa = (float) Math.toDegrees(Math.atan2(lasty, lastx));
        float ta = (float) Math.toDegrees(Math.atan2(firstY, firstX));
        float da = sa - ta;
        if (da < 0) da = 360 + da;
        float r = radii[0] * twoLetters;
        float left = bounds.left + pointX2[0] * scaleX - r;
        float top = bounds.top + pointY2[0] * scaleY - r;
        float right = bounds.left + pointX2[0] * scaleX + r;
        float bottom = bounds.top + pointY2[0] * scaleY + r;
        tempRect.set(left, top, right, bottom);
        path.arcTo(tempRect, -sa, da);
        path.close();
    }

    /**
     * Checks each ring radius, scaled, against its neighbours: minAllowed is 80% of the nearer
     * centre distance, maxAllowed 120% of the larger gap left after a neighbour's radius. A radius
     * at or above minAllowed is cut to it; else one at or below maxAllowed is raised to it. At
     * scale 1 circle 0 gets limits 21.54 and 14.23, so 16 stays.
     */
    private void adjustRadii() {
        float scale = (scaleX + scaleY) / 2f;
        float x = pointX2[7];
        float y = pointY2[7];
        float radius = radii[7];
        for (int i = 0; i < 8; ++i) {
            double distPrev = Math.hypot((pointX2[i] - x) * scaleX, (pointY2[i] - y) * scaleY);
            double a = distPrev - radius * scale;
            double distNext;
            double b;
            if (i < 7) {
                distNext = Math.hypot((pointX2[i + 1] - pointX2[i]) * scaleX, (pointY2[i + 1] - pointY2[i])
                        * scaleY);
                b = distNext - radii[i + 1] * scale;
            } else {
                distNext = Math.hypot((pointX2[0] - pointX2[i]) * scaleX, (pointY2[0] - pointY2[i])
                        * scaleY);
                b = distNext - radii[0] * scale;
            }
            double minA = Math.min(distPrev, distNext);
            double maxB = Math.max(b, a);
            double minAllowed = minA * 0.8;
            double maxAllowed = maxB * 1.2;
            radius = radii[i];
            x = pointX2[i];
            y = pointY2[i];
            if (!(radius * scale < minAllowed)) {
                radii[i] = (int) (minAllowed / scale);
            } else if (!(radius * scale > maxAllowed)) {
                radii[i] = (int) (maxAllowed / scale);
            }
        }

    }

    // Chain of shrinking circles from handle 3 toward handle 2
    private void addCircles() {
        // Each radius is k times the remaining distance to the tip, so circles shrink linearly;
        // the first step is 2 radii, later ones 2.2, stopping at radius 6 * s or after 32 circles.
        // At scale 1 with defaults: r 14, d 80, k 0.175, one circle of 9.1 at 52 from the tip,
        // then 5.6 ends the loop.
        float s = (Math.abs(scaleX) + Math.abs(scaleY)) / 2f;
        float r = radii[8] * s;
        int startX = pointX[3];
        int startY = pointY[3];
        int endX = pointX[2];
        int endY = pointY[2];
        int limit = (int) (6 * s);
        path.addCircle(startX, startY, r, Path.Direction.CW);
        float d = (float) Math.hypot(startX - endX, endY - startY);
        float k = r / d;
        // a points from the tip back to the start with y flipped, so endX + d cos a and endY - d
        // sin a lie d from the tip on that line.
        float a = (float) Math.atan2(endY - startY, startX - endX);
        d -= r * 2;
        r = k * d;
        int n = 0;
        while (r > limit && n < 32) {
            int dx = (int) (d * Math.cos(a));
            int dy = (int) (d * Math.sin(a));
            int x = dx + endX;
            int y = endY - dy;
            path.addCircle(x, y, r, Path.Direction.CW);
            d -= r * 2.2f;
            r = k * d;
            ++n;
        }
    }

    /**
     * Shrinks the width by how far handle 5 lands right of originalBounds.left, keeping aspect and
     * the bottom-right corner: 30 to the right turns 150 by 110 into 120 by 88. Boxes 40 or
     * smaller on a side are ignored.
     */
    public void resizeFromCorner(int dx) {
        int x = originalPointX[5] + dx;
        float ratio = (originalBounds.height() / (originalBounds.width() * 1.0f));
        int width = (int) (x - originalBounds.left);
        width = (int) (originalBounds.width() - width);
        int height = (int) (ratio * width);
        tempRect.set(bounds.right - width, bounds.bottom - height, bounds.right, bounds.bottom);
        if (tempRect.width() > 40 && tempRect.height() > 40) {
            bounds.set(tempRect);
            scaleX = bounds.width() / (baseWidth * 1.0f);
            scaleY = bounds.height() / (baseHeight * 1.0f);
            strokeWidth = 1f + Math.abs(bounds.width()) / 150f;
            updatePoints();
            rebuildPath();
        }
    }

    /**
     * Stores the trail start in base units so later updatePoints calls keep it: left 100, scaleX 2
     * and x 248 give pointX2[8] = 74. Bounds stay as they are.
     */
    public void moveLowerHandle(int dx, int dy) {
        int x = originalPointX[3] + dx;
        int y = originalPointY[3] + dy;
        int destX = (int) ((x - bounds.left) / scaleX);
        int destY = (int) ((y - bounds.top) / scaleY);
        pointX[3] = x;
        pointY[3] = y;
        pointX2[8] = destX;
        pointY2[8] = destY;
        rebuildPath();
    }

    public void moveUpperHandle(int dx, int dy) {
        int x = originalPointX[2] + dx;
        int y = originalPointY[2] + dy;
        int destX = (int) ((x - bounds.left) / scaleX);
        int destY = (int) ((y - bounds.top) / scaleY);
        pointX[2] = x;
        pointY[2] = y;
        pointX2[10] = destX;
        pointY2[10] = destY;
        rebuildPath();
    }

    /**
     * Command numbers match handle slots; 2 and 3 move the trail ends and, like 50, skip
     * fitTextToShape.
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
                moveUpperHandle(x, y);
                break;
            case 3:
                moveLowerHandle(x, y);
                break;
            case 4:
                resizeByHandle(x, y, x2, y2, 0);
                fitTextToShape();
                break;
            case 5:
                resizeFromCorner(x);
                fitTextToShape();
                break;
            case 6:
                resizeByHandle(x, y, x2, y2, 1);
                fitTextToShape();
                break;
            case 50:
                resizeByHandle(x, y, x2, y2, 50);
                break;
        }
    }

}
