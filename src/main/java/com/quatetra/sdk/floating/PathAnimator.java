/*
 * Animates a fraction from 0 to 1 with deceleration and builds a path that callers sample through
 * pathMeasure, with position and tangent as scratch arrays for getPosTan. When the control point
 * lies inside the area the view can occupy, the path is a quadratic curve bending toward it.
 * Otherwise it is two straight segments through the point where the start-to-control line leaves
 * that area. Both kinds end at the point SdkUtils.adjustOverflow returns for the control point.
 */
package com.quatetra.sdk.floating;

import android.animation.ValueAnimator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.view.animation.DecelerateInterpolator;

import com.quatetra.sdk.helper.SdkUtils;

public class PathAnimator extends ValueAnimator {


    public final Path path = new Path();

    public final PathMeasure pathMeasure = new PathMeasure();

    public final float[] position = new float[2];

    public final float[] tangent = new float[2];


    public PathAnimator(int orientation, float[] parentSize,
                        float[] viewSize, float[] startPosition, float[] controlPoint) {

        setFloatValues(0f, 1f);

        setInterpolator(new DecelerateInterpolator());

        float[] destPoint = SdkUtils.adjustOverflow(
                orientation, parentSize, viewSize,
                controlPoint[0], controlPoint[1]);

        // Range of the view's top-left corner: the parent size minus the view size.
        RectF parentBounds = new RectF(0f, 0f,
                parentSize[0] - viewSize[0], parentSize[1] - viewSize[1]);


        if (!parentBounds.contains(controlPoint[0], controlPoint[1])) {
            // Points on the start-to-control line satisfy b·x − a·y = c, which each entry below
            // solves for one edge.
            float a = controlPoint[0] - startPosition[0];
            float b = controlPoint[1] - startPosition[1];
            float c = startPosition[0] * b - startPosition[1] * a;
            // intersections of the start-to-control line with the parent's edges
            float[][] segments = new float[][]{
                    {parentBounds.right, (parentBounds.right * b - c) / a},
                    {0f, -c / a},
                    {(a * parentBounds.bottom + c) / b, parentBounds.bottom},
                    {c / b, 0F}

            };

            // Only an intersection between start and control counts; e.g. start (100,100), control
            // (300,−100), right 500, bottom 800 gives a 200, b −200, c −40000, and the top-edge
            // hit (200, 0) is the first one in bounds and inside this box.
            RectF area = new RectF(startPosition[0], startPosition[1],
                    controlPoint[0], controlPoint[1]);
            // The control point may lie left of or above the start.
            area.sort();

            // If no intersection qualifies, the corner stays at the control point.
            float[] throughPoint = controlPoint;
            for (float[] segment : segments) {

                // The right and bottom edges are allowed too, so the point is tested as an empty box.
                if (parentBounds.contains(new RectF(segment[0], segment[1], segment[0], segment[1]))
                        && area.contains(segment[0], segment[1])) {
                    throughPoint = segment;
                    break;
                }
            }
            path.moveTo(startPosition[0], startPosition[1]);
            path.lineTo(throughPoint[0], throughPoint[1]);
            path.lineTo(destPoint[0], destPoint[1]);
            pathMeasure.setPath(path, false);
            return;

        }


        path.moveTo(startPosition[0], startPosition[1]);
        path.quadTo(controlPoint[0], controlPoint[1], destPoint[0], destPoint[1]);
        pathMeasure.setPath(path, false);

        // The angle at the control point between start and end; a bend sharper than 60 degrees
        // swaps in AngleInterpolator, given the measured path, the angle and 60.
        float[] v1 = new float[]{startPosition[0] - controlPoint[0], startPosition[1] - controlPoint[1]};
        float[] v2 = new float[]{destPoint[0] - controlPoint[0], destPoint[1] - controlPoint[1]};
        float len1 = (float) Math.sqrt(v1[0] * v1[0] + v1[1] * v1[1]);
        float len2 = (float) Math.sqrt(v2[0] * v2[0] + v2[1] * v2[1]);

        double degree = Math.toDegrees(Math.acos((v1[0] * v2[0] + v1[1] * v2[1]) / (len1 * len2)));

        if (degree < 60) {
            setInterpolator(new AngleInterpolator(pathMeasure, (float) degree, 60F));
        }

    }
}
