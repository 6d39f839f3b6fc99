/*
 * Defines an icon shape item drawn from 32 template points in a 300×400 base space and scaled into
 * the item's bounds. It is built like the left-hand variant: one closed outline plus open strokes,
 * made once in the constructor and remapped by rebuildPath. Its outline bulges to the right, up to
 * x = 334, so the drawing passes bounds.right. Handles sit on the bounds, and handleCommand routes
 * gestures to moving or resizing.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pellania.game.android.PhotoRenderer;

public class IconShapeRight extends ShapeItem {
    /**
     * Template in base units; it is built in the constructor and transformed into path by
     * rebuildPath.
     */
    Path path8;
    
    /**
     * Indexes 0–10 and 18–23 form the closed outline, while 4, 9–17 and 23–31 anchor the open
     * strokes. Shared indexes (4, 9, 10, 23) tie the strokes to the outline, so changing one moves
     * both.
     */
    int[] xPoints = new int[32];
    int[] yPoints = new int[32];
    Matrix matrix;

    public IconShapeRight(PhotoRenderer editor, int w, int h, int size) {
        this.editor = editor;

        baseWidth = 300;
        baseHeight = 400;
        
        // our path
        xPoints[0] =  276;
        yPoints[0] =  0;
        xPoints[1] =  303;
        yPoints[1] =  7;
        xPoints[2] =  306;
        yPoints[2] =  51;
        xPoints[3] = 280;
        yPoints[3] = 64;
        xPoints[4] = 251;
        yPoints[4] = 64;
        xPoints[5] = 246;
        yPoints[5] = 114;
        xPoints[6] = 282;
        yPoints[6] = 200;
        xPoints[7] = 334;
        yPoints[7] = 293;
        xPoints[8] = 326;
        yPoints[8] = 362;
        xPoints[9] = 293;
        yPoints[9] = 400;
        xPoints[10] = 40;
        yPoints[10] = 400;
        xPoints[11] =  0;
        yPoints[11] =  403;
        xPoints[12] =  0;
        yPoints[12] = 340;
        xPoints[13] =  29;
        yPoints[13] = 335;
        xPoints[14] =  50;
        yPoints[14] = 335;
        xPoints[15] =  50;
        yPoints[15] = 365;
        xPoints[16] = 35;
        yPoints[16] =  368;
        xPoints[17] =  75;
        yPoints[17] =  335;
        xPoints[18] =  85;
        yPoints[18] = 401;
        xPoints[19] = 92;
        yPoints[19] =  298;
        xPoints[20] = 43;
        yPoints[20] = 204;
        xPoints[21] = -20;
        yPoints[21] = 89;
        xPoints[22] = -12;
        yPoints[22] = -6;
        xPoints[23] = 40;
        yPoints[23] =  0;
        xPoints[24] =  68;
        yPoints[24] =  12;    
        xPoints[25] =  67;
        yPoints[25] =  50;

        xPoints[26] =  40;        
        yPoints[26] =  64;
        xPoints[27] =  23;
        yPoints[27] =  67;
        xPoints[28] =  14;
        yPoints[28] =  50;    
        xPoints[29] =  17;
        yPoints[29] =  32;    
        xPoints[30] =  60;        
        yPoints[30] =  32;
        xPoints[31] =  71;        
        yPoints[31] =  368;
        
        // Six handles; colors[0] is not set here, so it starts as 0, and index 4 is the one
        // magenta handle.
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
        path8 = new Path();
        bounds = new RectF();
        // bounds is created just before setBoundsCentered fills it, and the scale factors below
        // read those bounds.
        setBoundsCentered(w, h, size);
        path = new Path();
        originalBounds = new RectF();
        pathBounds = new RectF();
        textRect = new Rect();

        // Bounds of 150×200 give scaleX = scaleY = 0.5; the two scales are independent, so a
        // mismatched ratio distorts the icon.
        scaleX = bounds.width() / (baseWidth * 1f);
        scaleY = bounds.height() / (baseHeight * 1f);

        // Stroke width grows with the item's width: a 150-wide item gets 1 + 150/150 = 2.
        strokeWidth = 1 + (Math.abs(bounds.width()) / 150f);

        // The template has to be built before rebuildPath, which transforms path8.
        updatePoints();
        syncTextToShape();
        rebuildPath();
    }

    /**
     * Builds the template. The closed contour runs: a cubic from (276,0) to (280,64), a line to
     * (251,64), a quadratic via (246,114) to (282,200), a cubic via (334,293) and (326,362) to
     * (293,400), a line to (40,400), then cubics via points 18–19 to (43,204) and via 21–22 to
     * (40,0). close() returns it to (276,0).
     */
    private void syncTextToShape() {
        path8.reset();
        path8.setLastPoint(xPoints[0], yPoints[0]);
        
        path8.cubicTo(
            xPoints[1], yPoints[1],
            xPoints[2], yPoints[2],
            xPoints[3], yPoints[3]);
        path8.lineTo(
            xPoints[4], yPoints[4]);
        path8.quadTo(
            xPoints[5], yPoints[5],
            xPoints[6], yPoints[6]);
        path8.cubicTo(
            xPoints[7], yPoints[7],
            xPoints[8], yPoints[8],
            xPoints[9], yPoints[9]);
        path8.lineTo(
            xPoints[10], yPoints[10]);    
        path8.cubicTo(
            xPoints[18], yPoints[18],
            xPoints[19], yPoints[19],
            xPoints[20], yPoints[20]);
        path8.cubicTo(
            xPoints[21], yPoints[21],
            xPoints[22], yPoints[22],
            xPoints[23], yPoints[23]);
        path8.close();
     
        // After close(), each moveTo begins an open contour; this one is the line from (251,64) to
        // (40,64).
        path8.moveTo(xPoints[4], yPoints[4]);
        path8.lineTo(xPoints[26], yPoints[26]);        
     
     
        // Open stroke from (40,0) that curves to (40,64), curves again to (17,32), then runs as a
        // line to (60,32).
        path8.moveTo(xPoints[23], yPoints[23]);
        path8.cubicTo(
            xPoints[24], yPoints[24],
            xPoints[25], yPoints[25],
            xPoints[26], yPoints[26]
        );

        path8.cubicTo(
            xPoints[27], yPoints[27],
            xPoints[28], yPoints[28],
            xPoints[29], yPoints[29]
        );

        path8.lineTo(xPoints[30], yPoints[30]);        
     
        // Open stroke over the bottom edge from (293,400) to (40,400), curving via (0,403) and
        // (0,340) to (29,335), then a line to (75,335).
        path8.moveTo(xPoints[9], yPoints[9]);
        path8.lineTo(xPoints[10], yPoints[10]);
        path8.cubicTo(
            xPoints[11], yPoints[11],
            xPoints[12], yPoints[12],
            xPoints[13], yPoints[13]
        );
        path8.lineTo(xPoints[17], yPoints[17]);
     
        // Curve from (29,335) to (35,368), then below a separate line from (35,368) to (71,368).
        path8.moveTo(xPoints[13], yPoints[13]);
     
        path8.cubicTo(
            xPoints[14], yPoints[14],
            xPoints[15], yPoints[15],
            xPoints[16], yPoints[16]
        );

        path8.moveTo(xPoints[16], yPoints[16]);
        path8.lineTo(xPoints[31], yPoints[31]);     
     
    }

    /**
     * Proportional resize keeping right and bottom fixed. With an original of 300×400 and value
     * -30, w = 330 and h = (int)(330 × 4/3) = 440, so a negative value enlarges the shape.
     */
    public void resize(int value) {
        float ratio = (originalBounds.height() / (originalBounds.width() * 1f));
        int w = (int) (originalBounds.width() - value);
        int h = (int) (w * ratio);

        bounds.set(bounds.right - w, bounds.bottom - h,
                bounds.right, bounds.bottom);

        scaleX = bounds.width() / (baseWidth * 1f);
        scaleY = bounds.height() / (baseHeight * 1f);

        updatePoints();

        rebuildPath();
    }    
    
    /**
     * Handles follow the bounds only; the right-side bulge of the outline can sit beyond handles 0
     * and 1.
     */
    @Override
    public void updatePoints() {
        // our points
        pointX[0] = (int) (bounds.right);
        pointY[0] = (int) (bounds.top);

        pointX[1] = (int) (bounds.right);
        pointY[1] = (int) (bounds.centerY());

        pointX[2] = (int) (bounds.centerX());
        pointY[2] = (int) (bounds.bottom);

        pointX[3] = (int) (bounds.left);
        pointY[3] = (int) (bounds.centerY());

        pointX[4] = (int) (bounds.left);
        pointY[4] = (int) (bounds.top);

        pointX[5] = (int) (bounds.centerX());
        pointY[5] = (int) (bounds.top);
    }    

    /**
     * Maps base (x, y) to (left + x·scaleX, top + y·scaleY). At scaleX 0.5, base x = 334 lands 167
     * right of left, which is 17 beyond bounds.right (150). pathBounds is recomputed from the
     * mapped path.
     */
    @Override
    public void rebuildPath() {
        path.reset();

        matrix.reset();
        matrix.preTranslate(bounds.left, bounds.top);
        matrix.postScale(scaleX, scaleY, bounds.left, bounds.top);

        path8.transform(matrix, path);
        path.computeBounds(pathBounds, false);
    }    

    /**
     * Commands 1, 2, 3 and 5 pass handle arguments 2, 3, 0 and 1 to resizeByHandle. Command 4
     * resizes proportionally, command 50 does not refit the text, and other values are ignored.
     */
    @Override
    public void handleCommand(int command, int value, int px, int py, int touchOffset) {
        switch (command) {
            case 0:
                moveBy(value, px);
                break;
            case 1:
                resizeByHandle(value, px, py, touchOffset, 2);
                fitTextToShape();
                break;
            case 2:
                resizeByHandle(value, px, py, touchOffset, 3);
                fitTextToShape();
                break;
            case 3:
                resizeByHandle(value, px, py, touchOffset, 0);
                fitTextToShape();
                break;
            case 4:
                resize(value);
                fitTextToShape();
                break;
            case 5:
                resizeByHandle(value, px, py, touchOffset, 1);
                fitTextToShape();
                break;
            case 50:
                resizeByHandle(value, px, py, touchOffset, 50);
                break;
            default:
                    // Ignore unknown commands
                break;
        }
    }    

}
