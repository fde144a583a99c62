/*
 * Replaces the view's background with one GradientDrawable that has rounded corners and keeps any
 * plain XML colour. The setters then mutate that single drawable in place and invalidate.
 */
package com.zalnorex.chatbot.weight.shadow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container drawn on a rounded background. The fill is white, or the colour given as
 * android:background in XML; the setters change fill, gradient or stroke and redraw.
 */
public class ShadowLayout extends FrameLayout {
    private final GradientDrawable mBg = new GradientDrawable();
    /**
     * Converts dp into pixels: at density 2.0, the 8 dp corner radius below is 16 px.
     */
    private final float mDensity = getResources().getDisplayMetrics().density;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getBackground returns what the superclass constructor read from the XML attributes. Only
        // a plain ColorDrawable carries over; anything else falls back to white.
        mBg.setColor(getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : Color.WHITE);
        mBg.setCornerRadius(8 * mDensity);
        // Orientation matters only once setGradientColor supplies colours: the start colour is on
        // the left and the end colour on the right.
        mBg.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        setBackground(mBg);
    }

    public void setGradientColor(int startColor, int endColor) {
        // Replaces the solid fill with a two-colour gradient; a later setLayoutBackground switches
        // back to a solid colour.
        mBg.setColors(new int[]{startColor, endColor});
        invalidate();
    }

    public void setLayoutBackground(int color) {
        mBg.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        // A 1 dp stroke rounded to whole pixels, e.g. 3 px at density 2.75.
        mBg.setStroke(Math.round(mDensity), color);
        invalidate();
    }
}
