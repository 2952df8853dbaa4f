/*
 * Vertical bar drawn as a rounded track with a thumb three times the bar's width tall; progress is
 * clamped to 0..1 and sets the thumb's top. Touch down and move map the finger's y to progress and
 * notify the listener, while setProgress from code only redraws without notifying.
 */
package com.quatetra.sdk.self.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直的阅读进度条：滑块位置表示进度（0 顶部，1 底部），拖动滑块时把新进度通知 ProgressListener。
 */
public class SeekBar extends View {

    public interface ProgressListener {
        /**
         * 用户拖动改变了进度
         *
         * @param progress 0..1
         */
        void onProgressChanged(float progress);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private ProgressListener progressListener;

    public SeekBar(Context context) {
        this(context, null);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        thumbPaint.setColor(Color.parseColor("#FF8A00"));
    }

    public void setProgress(float progress) {
        // Clamped, e.g. 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0F, Math.min(1F, progress));
        invalidate();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    private float thumbHeight() {
        // A 10 px wide bar gets a 30 px thumb.
        return getWidth() * 3F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        // Half the width as corner radius makes both ends of track and thumb fully round.
        float radius = width / 2F;
        rect.set(0, 0, width, getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The thumb travels over height minus thumb height; e.g. height 200, thumb 30 and progress
        // 0.5 put its top at 85.
        float thumbTop = (getHeight() - thumbHeight()) * progress;
        rect.set(0, thumbTop, width, thumbTop + thumbHeight());
        canvas.drawRoundRect(rect, radius, radius, thumbPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parents such as a scroll view from taking over the drag; with no break,
                // the down event also sets progress as a move does.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE: {
                float range = getHeight() - thumbHeight();
                // When the bar is no taller than its thumb there is nowhere to move, and the
                // division below would be by zero or a negative number.
                if (range <= 0) {
                    return true;
                }
                // 手指对准滑块中间
                setProgress((event.getY() - thumbHeight() / 2F) / range);
                // The listener gets the clamped value; e.g. height 200, thumb 30 and a touch at y
                // 100 give (100 - 15) / 170 = 0.5.
                if (progressListener != null) {
                    progressListener.onProgressChanged(progress);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands touch interception back to the parents once the drag ends.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }
}
