/*
 * Queues the generate tasks of one TextView and runs them one at a time. addGeneratedTask starts a
 * task only when none is running, and each started task is handed startNext to call back, which
 * polls the next task. mCurrentTask is the shared state: non-null means an effect is running, and
 * onDraw uses it to place a glow at the task's reveal index. applyPerTextGenerateTask and
 * interruptCurrentTask both clear the queue, so an interrupt drops every waiting task.
 */
package com.torviria.widget.motiontext.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.text.Layout;
import android.widget.TextView;

import com.torviria.widget.motiontext.task.GenerateEffectAnimateTask;
import com.torviria.widget.motiontext.task.PerTextGenerateEffectAnimateTask;

import java.util.ArrayDeque;

/**
 * Runs the generate tasks of one TextView one after another and draws a glow at the edge where the
 * running task reveals its text.
 */
public class GenerateTextEffectHelper {

    private final TextView mTextView;
    private final ArrayDeque<GenerateEffectAnimateTask> mTasks = new ArrayDeque<>();
    private final Paint mLightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GenerateEffectAnimateTask mCurrentTask;
    /**
     * Start index handed to each per-text task; it is kept so that tasks added later get the
     * latest value.
     */
    private int mPerTextEffectValidStart;

    public GenerateTextEffectHelper(TextView textView) {
        mTextView = textView;
    }

    public boolean isLoading() {
        return mCurrentTask != null;
    }

    public void addGeneratedTask(GenerateEffectAnimateTask task) {
        mTasks.add(task);
        if (mCurrentTask == null) {
            startNext();
        }
    }

    /** The per-text task takes over at once: queued tasks are dropped and the running one shows its whole text. */
    public void applyPerTextGenerateTask(PerTextGenerateEffectAnimateTask task) {
        interruptCurrentTask(null, true);
        task.setValidStart(mPerTextEffectValidStart);
        addGeneratedTask(task);
    }

    /** Stops the running task and drops the queued ones; false when nothing was running. */
    public boolean interruptCurrentTask(GenerateEffectAnimateTask.IGenerateInterruptHandler interruptHandler, boolean fillResetData) {
        GenerateEffectAnimateTask task = mCurrentTask;
        if (task == null) {
            return false;
        }
        // The current task and the queue are cleared before interrupt is called, so if the
        // interrupted task calls startNext back, the empty queue leaves nothing to start.
        mCurrentTask = null;
        mTasks.clear();
        task.interrupt(interruptHandler, fillResetData);
        return true;
    }

    public void setPerTextEffectValidStart(int perTextEffectValidStart) {
        mPerTextEffectValidStart = perTextEffectValidStart;
        if (mCurrentTask instanceof PerTextGenerateEffectAnimateTask) {
            ((PerTextGenerateEffectAnimateTask) mCurrentTask).setValidStart(perTextEffectValidStart);
        }
    }

    public void onDraw(Canvas canvas) {
        GenerateEffectAnimateTask task = mCurrentTask;
        Layout layout = mTextView.getLayout();
        if (task == null || layout == null) {
            return;
        }
        // Clamped so the offset stays within the text; for example, reveal index 12 on a
        // 10-character text draws the glow at offset 10, the end of the text.
        int index = Math.min(task.getRevealIndex(), mTextView.getText().length());
        int line = layout.getLineForOffset(index);
        float cx = mTextView.getCompoundPaddingLeft() + layout.getPrimaryHorizontal(index);
        float cy = mTextView.getExtendedPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        // The radius is the line's height, at least 1 px, because RadialGradient rejects a radius
        // of zero or less.
        float radius = Math.max(1, layout.getLineBottom(line) - layout.getLineTop(line));
        int color = task.getConfig().getLightColor();
        // The gradient fades from the light colour at the centre to the same RGB with alpha 0 at
        // the edge; for example, 0x80FFCC00 fades to 0x00FFCC00.
        mLightPaint.setShader(new RadialGradient(cx, cy, radius, color, color & 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, radius, mLightPaint);
    }

    private void startNext() {
        // poll returns null on an empty queue, which ends the chain and leaves the helper idle.
        mCurrentTask = mTasks.poll();
        if (mCurrentTask != null) {
            mCurrentTask.start(this::startNext);
        }
    }
}
