/*
 * Holds the look and placement of one text item: its lines, font, colors, shadow, stroke,
 * rotations, alignment, scale, bounds and an optional ShapeItem. copyFrom overwrites every field
 * from another instance.
 */
package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class TextStyle {
    public String[] lines = new String[0];
    public String fontName = "default";
    public ShapeItem shape = null;
    public int originX = 0;
    public int originY = 0;
    public int textColor = Color.WHITE;
    public int textSize = 18;
    public int shadowOffset = 0;
    public int shadowColor = Color.BLACK;
    public int strokeColor = Color.BLACK;
    public int strokeWidth = 0;     
    public int order = -1;
    public int shapeRotationDegrees = 0;
    public int ownRotationDegrees = 0;
    public boolean bold = false;
    public double ownRotation = 0;
    public double shapeRotation = 0;
    public Typeface typeface = null;
    public Paint.Align align = Paint.Align.LEFT;
    public float scale = 1.0f;
    public Rect bounds = new Rect();

    /**
     * Copies all 21 fields. lines, shape and typeface are reference copies, so both styles then
     * share the same array and objects, while bounds is copied into this instance's own Rect. A
     * null other throws NullPointerException.
     */
    public void copyFrom(TextStyle other) {
        lines = other.lines;
        fontName = other.fontName;
        originX = other.originX;
        originY = other.originY;
        textColor = other.textColor;
        textSize = other.textSize;
        shadowOffset = other.shadowOffset;
        shadowColor = other.shadowColor;
        strokeColor = other.strokeColor;
        strokeWidth = other.strokeWidth;
        order = other.order;
        ownRotationDegrees = other.ownRotationDegrees;
        bold = other.bold;
        ownRotation = other.ownRotation;
        typeface = other.typeface;
        align = other.align;
        bounds.set(other.bounds);
        scale = other.scale; 
        shape = other.shape;
        shapeRotationDegrees = other.shapeRotationDegrees;
        shapeRotation = other.shapeRotation;
    }

}
