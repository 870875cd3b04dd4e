/*
 * Holds one sampled stroke point: its pixel position, the wall-clock milliseconds when it was
 * sampled, and its distance along the path.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.PointF;

public class SmearPoint {
    public PointF position;
    public Long timestamp;
    public float progress;

    public SmearPoint(PointF position, Long timestamp, float progress) {
        this.position = position;
        this.timestamp = timestamp;
        this.progress = progress;
    }
}
