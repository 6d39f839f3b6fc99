package com.evlenor.addtexttophoto;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * Appearance settings for one block of text, including the shape it belongs to.
 */
public class TextStyle {
    public String[] lines = new String[0];
    public String fontName = "default";
    public ShapeItem shape = null;
    public int marginLeft = 0;
    public int marginTop = 0;
    public int maxWidth = -1;
    public int textSize = 18;
    public int gravity = 0;
    public int color = Color.BLACK;
    public int strokeColor = Color.BLACK;
    public int strokeWidth = 0;     
    public int backgroundColor = Color.WHITE;
    public int rotation = 0;
    public int padding = 0;
    public boolean locked = false;
    public double shadowRadius = 0;
    public double shadowDistance = 0;
    public Typeface typeface = null;
    public Paint.Align align = Paint.Align.LEFT;
    public float scale = 1.0f;
    public Rect bounds = new Rect();

    /**
     * lines, typeface and shape are copied as references and stay shared with the other style.
     * bounds is copied into this object's own Rect, so later changes to either Rect do not affect
     * the other.
     */
    public void copyFrom(TextStyle other) {
        lines = other.lines;
        fontName = other.fontName;
        marginLeft = other.marginLeft;
        marginTop = other.marginTop;
        maxWidth = other.maxWidth;
        textSize = other.textSize;
        gravity = other.gravity;
        color = other.color;
        strokeColor = other.strokeColor;
        strokeWidth = other.strokeWidth;
        backgroundColor = other.backgroundColor;
        padding = other.padding;
        locked = other.locked;
        shadowRadius = other.shadowRadius;
        typeface = other.typeface;
        align = other.align;
        bounds.set(other.bounds);
        scale = other.scale; 
        shape = other.shape;
        rotation = other.rotation;
        shadowDistance = other.shadowDistance;
    }

}
