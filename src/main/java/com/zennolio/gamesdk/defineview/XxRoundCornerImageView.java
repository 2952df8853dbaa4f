/*
 * An ImageView that clips everything it draws to a rounded rectangle covering the whole view
 * before ImageView draws the image. Each of the three constructors sets up the same anti-aliased
 * stroke paint.
 */
package com.zennolio.gamesdk.defineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class XxRoundCornerImageView extends ImageView {

    private Paint strokePaint = new Paint();

    public XxRoundCornerImageView(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
    }

    public XxRoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
    }

    public XxRoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int width = getWidth();
        int height = getHeight();

        // The rectangle spans the full current size and both corner radii are 15 canvas units. For
        // example, a 100x60 view clips to (0,0)-(100,60) with 15-unit rounded corners.
        path.addRoundRect(new RectF(0, 0, width, height), 15, 15, Path.Direction.CW);
        // The clip must be set before super.onDraw, so the image pixels outside the rounded
        // corners are discarded as they are drawn.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
