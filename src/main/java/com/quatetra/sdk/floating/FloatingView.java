/*
 * Shows a draggable floating logo with a small red dot and keeps the view docked half off one side
 * of its parent. Touches go to a gesture detector whose callbacks drag the view, fling it along a
 * PathAnimator path, or glide it to an allowed spot. Flings and releases call slideToEdge when
 * their animation ends. All position reads and writes pass through the ViewPropertyListener, whose
 * default version clamps the view inside the parent. The animator fields are shared by the gesture
 * callbacks and slideToEdge, and each side cancels the other's animations before starting its own.
 */
package com.quatetra.sdk.floating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quatetra.common.util.DoubleFingerGestureDetector;
import com.quatetra.common.util.ResourceUtils;
import com.quatetra.sdk.helper.SdkUtils;

public class FloatingView extends FrameLayout {

    /**
     * Side in pixels of the square logo, rounded from a dimension resource; also the base of the
     * dot's orbit in getRegionPosition.
     */
    public final int regionSize;

    /**
     * Side in pixels of the red dot; getRegionPosition subtracts half of it so the dot is centered
     * on its anchor point.
     */
    public final int dotSize;

    public final ImageView redDot;

    /**
     * Checked first in onFling; when false, a fling is ignored and returns false.
     */
    public boolean flingEnabled = true;

    /**
     * The current gesture animation, either a fling PathAnimator or the release ValueAnimator;
     * onDown cancels it, and onActionUp after a drag leaves it running.
     */
    public ValueAnimator animator;

    /**
     * Dock animation built by slideToEdge, which creates it and moveAnimator together, so code
     * that finds this non-null also cancels moveAnimator.
     */
    public ViewPropertyAnimator propertyAnimator;

    /**
     * Moves the red dot in step with the dock, with the same duration and start delay.
     */
    public ValueAnimator moveAnimator;


    /**
     * Every position read and write goes through this; the constructor installs a default that
     * clamps to the parent, and setViewPropertyListener can replace it.
     */
    public ViewPropertyListener viewPropertyListener;

    public final DoubleFingerGestureDetector gestureDetector
            = new DoubleFingerGestureDetector(getContext(), new DoubleFingerGestureDetector.MyGestureListener() {
        @Override
        public void onTranslate(float distanceX, float distanceY) {
            // A drag first undoes any 90 degree rotation left by docking.
            setRotation(0F);
            // Relative move: the new position is the current one plus this event's distance.
            float[] currentPos = viewPropertyListener.getCurrentPosition();
            float x = currentPos[0];
            float y = currentPos[1];
            viewPropertyListener.moveTo(x + distanceX, y + distanceY);

        }

        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any fling or release animation so it does not keep moving the view
            // under the finger.
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
            // Also stops a dock, which may still be waiting out its 2000 or 3000 ms start delay.
            if (propertyAnimator != null) {
                propertyAnimator.cancel();
                moveAnimator.cancel();
            }
            // With the default listener this clamps a half-docked view back inside the parent.
            viewPropertyListener.refresh();
            setRotation(0F);
            // Returns the dot to anchor 0 and full opacity, undoing where the dock moved it.
            float[] pos = getRegionPosition(0);
            redDot.setX(pos[0]);
            redDot.setY(pos[1]);
            redDot.setAlpha(1F);
            return super.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!flingEnabled) {
                return false;
            }
            float[] currentPosition = viewPropertyListener.getCurrentPosition();
            float x = currentPosition[0];
            float y = currentPosition[1];
            float[] parentSize = viewPropertyListener.getParentSize();
            float[] thisSize = new float[]{getWidth(), getHeight()};
            // Offset is velocity × 500 × 0.001 / 4, so velocity / 8 px; e.g. velocityX 2000 gives
            // destX = x + 250.
            float speed = 500;
            float time = velocityX * speed * 0.001F;
            float destX = x + (time / 4);

            time = velocityY * speed * 0.001F;
            float destY = y + (time / 4);

            // The fling target becomes the path's control point; PathAnimator works out the real
            // end point from it.
            PathAnimator pathAnimator = new PathAnimator(1, parentSize,
                    thisSize, currentPosition, new float[]{destX, destY});
            animator = pathAnimator;

            animator.setDuration(1000);

            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Maps the 0..1 fraction to a distance along the path and reads the point at
                    // that distance into the animator's position array.
                    Float value = (Float) animator.getAnimatedValue();
                    pathAnimator.pathMeasure.getPosTan(pathAnimator.pathMeasure.getLength() * value,
                            pathAnimator.position, pathAnimator.tangent);

                    viewPropertyListener.moveTo(pathAnimator.position[0], pathAnimator.position[1]);
                }
            });

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    slideToEdge(FloatingView.this, 2000);
                }
            });
            animator.start();
            return true;
        }

        @Override
        public void onActionUp(boolean isMoved) {
            // end is the position SdkUtils.adjustOverflow returns, for orientation 1, from the
            // current spot.
            float[] thisSize = new float[]{getWidth(), getHeight()};
            float[] start = viewPropertyListener.getCurrentPosition();
            float[] end = SdkUtils.adjustOverflow(1,
                    viewPropertyListener.getParentSize(), thisSize, start[0], start[1]);


            // A release without movement counts as a click only when end is under 2 px away; e.g.
            // dx 1, dy 1 gives about 1.41 and clicks, while 3 px instead glides the view to end.
            if (!isMoved) {

                float dx = end[0] - start[0];
                float dy = end[1] - start[1];

                double distance = Math.sqrt(dx * dx + dy * dy);
                if (distance < 2) {
                    performClick();
                    slideToEdge(FloatingView.this, 2000);
                    return;
                }
            } else {
                // After a drag, a running animator such as a fling that has just started is left
                // to finish, and it docks on its own.
                if (animator != null && animator.isRunning()) {
                    return;
                }
            }

            // Interpolates from start to end over 1000 ms with deceleration, then docks after a
            // 2000 ms delay.
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(1000);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float percent = (Float) animation.getAnimatedValue();
                    float x = start[0] + ((end[0] - start[0]) * percent);
                    float y = start[1] + ((end[1] - start[1]) * percent);
                    viewPropertyListener.moveTo(x, y);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    slideToEdge(FloatingView.this, 2000);
                }
            });
            animator.start();
        }
    });

    /**
     * Reports onDockFinished only for docks that ran to the end; a cancel still triggers
     * onAnimationEnd, and the flag set in onAnimationCancel suppresses the report.
     */
    public final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {

        public boolean isCanceled;


        @Override
        public void onAnimationEnd(Animator animation) {
            if (!isCanceled) {
                viewPropertyListener.onDockFinished();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            isCanceled = true;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Cleared on each start because every slideToEdge call reuses this same listener
            // instance.
            isCanceled = false;
        }
    };

    // Docks the view half off the nearest edge and moves the red dot to match.
    public static void slideToEdge(FloatingView view, long delay) {
        // Cancels any earlier dock so two animations do not both drive translation and the dot.
        if (view.propertyAnimator != null) {
            view.propertyAnimator.cancel();
            view.moveAnimator.cancel();
        }
        view.propertyAnimator = view.animate().setDuration(1000L);
        // The region comes from SdkUtils.getAnchorSide at the current position. Each case shifts
        // the view by half its width, cases 1 and 3 also rotate it 90 degrees, and each picks dot
        // anchor 0 or 1.
        int region = view.getRegion();
        float[] dotPosition;
        switch (region) {
            case 1:
                view.propertyAnimator.translationYBy(-view.getWidth() / 2F);
                view.propertyAnimator.rotation(90F);
                dotPosition = view.getRegionPosition(0);
                break;
            case 2:
                view.propertyAnimator.translationXBy(view.getWidth() / 2F);
                dotPosition = view.getRegionPosition(1);
                break;
            case 3:
                view.propertyAnimator.translationYBy(view.getWidth() / 2F);
                view.propertyAnimator.rotation(90F);
                dotPosition = view.getRegionPosition(1);
                break;
            default:
                view.propertyAnimator.translationXBy(-view.getWidth() / 2F);
                dotPosition = view.getRegionPosition(0);
                break;
        }
        // Both animators share this delay and a 1000 ms duration, so the dot arrives as the dock
        // ends.
        view.propertyAnimator.setStartDelay(delay);
        view.propertyAnimator.setListener(view.animatorListener);
        view.propertyAnimator.start();
        view.moveAnimator = ValueAnimator.ofFloat(0F, 1F);
        view.moveAnimator.setDuration(1000L);
        view.moveAnimator.addUpdateListener(new RedDotUpdateListener(view, dotPosition));
        view.moveAnimator.setStartDelay(delay);
        view.moveAnimator.start();
    }

    public FloatingView(Context context) {
        super(context);

        // Dimension ids are looked up by resource name at runtime, then rounded to whole pixels.
        int regionDimen = ResourceUtils.getDimen(context, "qy2_dp_60");
        regionSize = Math.round(context.getResources().getDimension(regionDimen));
        int dotDimen = ResourceUtils.getDimen(context, "qy2_dp_10");
        this.dotSize = Math.round(context.getResources().getDimension(dotDimen));

        // Default listener: the position is the view's own x/y, and moveTo clamps each axis to [0,
        // parent − view size]; e.g. with a parent 1080 wide and a view 180 wide, moveTo(1000, y)
        // sets x to 900.
        viewPropertyListener = new ViewPropertyListener() {

            // Each getter refills and returns the same array, so a caller that keeps it sees later
            // values.
            public final float[] currentPosition = new float[2];

            public final float[] parentSize = new float[2];

            @Override
            public float[] getCurrentPosition() {
                currentPosition[0] = getX();
                currentPosition[1] = getY();
                return currentPosition;
            }

            @Override
            public float[] getParentSize() {
                // With no parent, the last stored size is returned, which starts as zeros.
                if (FloatingView.this.getParent() != null) {
                    ViewGroup parent = (ViewGroup) FloatingView.this.getParent();
                    parentSize[0] = parent.getWidth();
                    parentSize[1] = parent.getHeight();

                }
                return parentSize;
            }

            @Override
            public void moveTo(float x, float y) {
                float[] size = getParentSize();
                if (x < 0) {
                    x = 0;
                } else if (x > size[0] - getWidth()) {
                    x = size[0] - getWidth();
                }

                if (y < 0) {
                    y = 0;
                } else if (y > size[1] - getHeight()) {
                    y = size[1] - getHeight();
                }
                FloatingView.this.setX(x);
                FloatingView.this.setY(y);
            }

            @Override
            public void refresh() {
                moveTo(FloatingView.this.getX(), FloatingView.this.getY());
            }

            @Override
            public void onDockFinished() {
            }
        };
        ImageView logo = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(regionSize, regionSize);
        logo.setLayoutParams(layoutParams);
        logo.setImageResource(ResourceUtils.getMipmap(context, "qy2_ic_floating_view"));
        addView(logo);

        redDot = new ImageView(context);
        LayoutParams redDotLp = new LayoutParams(this.dotSize, this.dotSize);
        redDot.setLayoutParams(redDotLp);
        redDot.setImageResource(ResourceUtils.getMipmap(context, "qy2_ic_red_dot"));
        // Raises the dot's Z so it draws above the logo.
        redDot.setElevation(16);
        redDot.setTranslationZ(2F);
        addView(redDot);
        float[] pos = getRegionPosition(0);
        redDot.setX(pos[0]);
        redDot.setY(pos[1]);

        // The first dock waits 3000 ms, and posting it defers the call until after construction,
        // when layout can have given the view a size and a parent.
        post(new Runnable() {
            @Override
            public void run() {
                slideToEdge(FloatingView.this, 3000);
            }
        });
    }


    /**
     * Places the dot on a circle of radius (regionSize − regionSize/15)/2 around the logo's
     * center, offset by half the dot size. Because screen y points down, a negative sine moves the
     * dot up. Example with regionSize 60 and dotSize 10: radius 28, anchor 0 gives about (44.8,
     * 5.2), upper right, and anchor 1 gives about (5.2, 5.2), upper left.
     */
    public final float[] getRegionPosition(int anchorSide) {
        float radiusSize = regionSize - regionSize / 15F;
        float radius = radiusSize / 2f;

        float iconXSize = regionSize / 2f;
        float iconYSize = regionSize / 2f;
        float dotOffset = dotSize / 2f;
        double degree;
        switch (anchorSide) {
            case 1:
                // 5π/4
                degree = 3.9269908169872414;
                break;
            case 2:
                // 3π/4
                degree = 2.356194490192345;
                break;
            case 3:
                // π/4
                degree = 0.7853981633974483;
                break;
            default:
                // 7π/4
                degree = 5.497787143782138;
                break;
        }

        float left = iconXSize + ((float) Math.cos(degree) * radius) - dotOffset;
        float top = iconYSize + ((float) Math.sin(degree) * radius) - dotOffset;
        return new float[]{left, top};
    }

    public void setViewPropertyListener(ViewPropertyListener viewPropertyListener) {
        this.viewPropertyListener = viewPropertyListener;
    }

    public ViewPropertyListener getViewPropertyListener() {
        return viewPropertyListener;
    }

    /**
     * Passes orientation 1, the parent size, this size and the current position to
     * SdkUtils.getAnchorSide; slideToEdge switches on the result.
     */
    public int getRegion() {
        float[] thisSize = new float[]{getWidth(), getHeight()};
        float[] currentPosition = viewPropertyListener.getCurrentPosition();
        return SdkUtils.getAnchorSide(1, viewPropertyListener.getParentSize(),
                thisSize, currentPosition[0], currentPosition[1]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch goes to the detector, and its result is returned as handled or not.
        return gestureDetector.onTouchEvent(event);
    }

    public void setFlingEnabled(boolean flingEnabled) {
        this.flingEnabled = flingEnabled;
    }


    public void setRedDotVisible(boolean visible) {
        // INVISIBLE keeps the dot in the layout, so its position is unaffected.
        redDot.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Position contract used by the gestures and slideToEdge: positions are [x, y] arrays and
     * sizes are [width, height].
     */
    public interface ViewPropertyListener {
        float[] getCurrentPosition();

        float[] getParentSize();

        void refresh();

        void moveTo(float x, float y);

        void onDockFinished();
    }

}
