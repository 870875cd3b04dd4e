/*
 * Base for effects drawn by a ClickDrawable, holding its host, a running flag and a start time.
 * begin and restart both call startEffect, and only restart can be overridden; isRunning reports
 * the running field, which this class never sets.
 */
package com.torviria.widget.vclickdrawable;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * ClickDrawable特效的基类
 */
public abstract class DrawEffect {
    protected ClickDrawable host;
    protected boolean running;

    protected long startTime;

    public DrawEffect(ClickDrawable host) {
        super();
        this.host = host;
    }

    /**
     * 是否是正在播放
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 开始播放特效
     */
    protected abstract void startEffect();

    /**
     * 背景不绘制
     */
    protected final void hideHost() {
        // Redraws the host so the effect's new opacity shows.
        host.invalidateSelf();
    }

    /**
     * 停止特效
     */
    public abstract void stop();

    /**
     * 重新播放特效
     */
    public void restart() {
        startEffect();
    }

    /**
     * 开始播放特效
     */
    public final void begin() {
        startEffect();
    }

    /**
     * 绘制特效
     */
    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * 根据状态来绘制
     */
    public abstract void drawWithState(Canvas drawingCanvas, Paint paint, int color,
                                       boolean enable, boolean pressed, boolean hovered,
                                       boolean focused);
}
