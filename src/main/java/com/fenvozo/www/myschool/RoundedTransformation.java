/*
 * A Picasso transformation that redraws an image with rounded corners, inset by a margin, into a
 * new ARGB_8888 bitmap of the same size. The source is painted through a clamped BitmapShader, so
 * the rounded rectangle shows the original pixels and everything outside it stays transparent.
 */
package com.fenvozo.www.myschool;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class RoundedTransformation implements Transformation {
    private final int radius;
    private final int margin;
    Canvas canvas;
    Paint paint;
    Bitmap output;

    public RoundedTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        this.output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.output);
        this.canvas.drawRoundRect(new RectF(this.margin, this.margin, source.getWidth() - this.margin, source.getHeight() - this.margin), this.radius, this.radius, this.paint);
        // Picasso expects the input bitmap to be recycled when a different bitmap is returned, and
        // the check stops the result from being recycled.
        if (source != this.output) {
            source.recycle();
        }
        return this.output;
    }

    @Override
    public String key() {
        // Picasso includes this string in the cache key of the transformed image. It is the same
        // for every radius and margin.
        return "rounded";
    }
}
