/*
 * Maps elapsed time to distance along a path. It eases out overall and slows further near the
 * sharpest turn. The constructor finds the turn, builds a speed curve with a bell-shaped dip
 * there, and stores the normalised travel time to each sample point. getInterpolation eases the
 * input and reads that table backwards.
 */
package com.quatetra.sdk.floating;

import android.animation.TimeInterpolator;
import android.graphics.PathMeasure;

/**
 * 路径在控制点处急转（夹角小于阈值）时使用：先减速，并在转弯处额外放慢，角度越小放得越慢。
 * 输入为时间比例，输出为路径长度比例。
 */
public class AngleInterpolator implements TimeInterpolator {

    private static final int SAMPLES = 100;

    /**
     * timeAt[i] 为走到路径 i / SAMPLES 处所用的时间比例
     */
    private final float[] timeAt = new float[SAMPLES + 1];

    public AngleInterpolator(PathMeasure pathMeasure, float angle, float threshold) {
        float turn = findTurn(pathMeasure);
        // 夹角为 0 时转弯处速度降到 20%，接近阈值时几乎不减速
        float slowdown = 0.8F * (threshold - angle) / threshold;
        // Width is the spread of the dip in path fraction; 0.15 away from the turn, the dip is
        // exp(-1), about 37% of its full depth. For example, with threshold 60 and angle 30 the
        // slowdown is 0.4, so speed at the turn is 0.6.
        float width = 0.15F;
        float total = 0;
        timeAt[0] = 0;
        for (int i = 1; i <= SAMPLES; i++) {
            float fraction = (i - 0.5F) / SAMPLES;
            float distance = (fraction - turn) / width;
            float speed = 1 - slowdown * (float) Math.exp(-distance * distance);
            // Time to cross a slice is its length over its speed, so a slice at speed 0.5 takes
            // twice as long. The running sum is normalised below so that timeAt[SAMPLES] becomes
            // 1.
            total += 1F / speed;
            timeAt[i] = total;
        }
        for (int i = 1; i <= SAMPLES; i++) {
            timeAt[i] /= total;
        }
    }

    /**
     * 路径上方向变化最大处的长度比例
     */
    private static float findTurn(PathMeasure pathMeasure) {
        float length = pathMeasure.getLength();
        float[] pos = new float[2];
        float[] tan = new float[2];
        double previous = Double.NaN;
        double maxChange = -1;
        float turn = 0.5F;
        // Compares tangent directions at 101 evenly spaced points. A jump over pi is wrapped, so
        // going from 170° to -170° counts as 20°. The turn is placed midway between the two
        // samples with the largest change.
        for (int i = 0; i <= SAMPLES; i++) {
            pathMeasure.getPosTan(length * i / SAMPLES, pos, tan);
            double direction = Math.atan2(tan[1], tan[0]);
            if (!Double.isNaN(previous)) {
                double change = Math.abs(direction - previous);
                if (change > Math.PI) {
                    change = 2 * Math.PI - change;
                }
                if (change > maxChange) {
                    maxChange = change;
                    turn = (i - 0.5F) / SAMPLES;
                }
            }
            previous = direction;
        }
        return turn;
    }

    @Override
    public float getInterpolation(float input) {
        // 整体减速，与默认的 DecelerateInterpolator 一致
        float time = 1 - (1 - input) * (1 - input);
        // Finds the first sample whose time reaches the eased time and interpolates linearly
        // inside that slice. For example, input 0.5 eases to 0.75 and lands in the slice whose
        // cumulative time first reaches 0.75.
        for (int i = 1; i <= SAMPLES; i++) {
            if (timeAt[i] >= time) {
                float span = timeAt[i] - timeAt[i - 1];
                float part = span > 0 ? (time - timeAt[i - 1]) / span : 0;
                return (i - 1 + part) / SAMPLES;
            }
        }
        // Reached only when no entry reaches the eased time, for example when float rounding
        // leaves the last entry just under 1.
        return 1F;
    }
}
