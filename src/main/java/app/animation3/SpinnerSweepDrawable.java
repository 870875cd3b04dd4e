/*
 * Drives a sweep-shaped mask over a rectangular render node through three animation phases,
 * registered in effect groups 6001, 6002 and 6003. The Paint carries a SweepShader on a black base
 * with DST_IN blending, so the shader's alpha decides how much of the content below stays visible.
 * Each phase writes the shader's offset, and the sweep-in and finish phases also write its scale.
 * Each phase records itself in animState. The phases share baseHeight, sweepRange and
 * currentSweep, which lets finish shrink from the scale that sweep-in last reached.
 */
package app.animation3;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.animation.PathInterpolator;

import app.animation2.Animation2;
import app.blur.RenderGroup;

import app.effect2.BaseEffect;

import shader.SweepShader;

public class SpinnerSweepDrawable extends RenderGroup.RectNode {
    private final SweepShader sweepShader;
    /**
     * Phase marker: 1 while sweep-in runs, 2 after it ends, 3 during reset, 4 during finish, and 0
     * again once reset or finish has ended.
     */
    private int animState = 0;
    private float baseHeight;
    private float sweepRange;
    /**
     * Holds the last progress written by sweep-in. Finish reads it, and it is cleared to 0 when
     * reset or finish ends.
     */
    private float currentSweep;

    public SpinnerSweepDrawable(Context context) {
        super(new Paint());
        sweepShader = new SweepShader(context);
        sweepShader.setBaseColor(Color.BLACK);
        paint.setShader(sweepShader);
        paint.setBlendMode(BlendMode.DST_IN);

    }

    private void setTopOffset(float baseHeight) {
        sweepShader.setOffset(baseHeight);
    }

    private void setSweepScale(float sweepScale) {
        sweepShader.setScale(sweepScale);
    }

    public void startSweepAnimation(BaseEffect effect) {
        PathInterpolator sweepInInterpolator = new PathInterpolator(0, 0.43f, 0.2f, 1);
        effect.addEffectToGroup(6001, new Animation2(0, 950, sweepInInterpolator, new Animation2.StartListener() {
            @Override
            public void onStart() {
                animState = 1;
                // Sweep-in's start calls playTogether with 2000, as the end listeners of reset and
                // finish also do.
                effect.playTogether(2000);
            }
        }, new Animation2.ValueListener() {
            @Override
            public void onValue(float progress) {
                currentSweep = progress;
                // The offset falls from baseHeight + sweepRange to baseHeight as progress goes
                // from 0 to 1. With baseHeight 100 and sweepRange 50, progress 0.4 gives 130.
                final float topOffset = (baseHeight + sweepRange - sweepRange * progress);
                setTopOffset(topOffset);
                setSweepScale(progress);
            }
        }, new Animation2.EndListener() {
            @Override
            public void onEnd() {
                animState = 2;
            }
        }));

        PathInterpolator resetInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1);
        effect.addEffectToGroup(6002, new Animation2(0, 550, resetInterpolator, new Animation2.StartListener() {
            @Override
            public void onStart() {
                animState = 3;
            }
        }, new Animation2.ValueListener() {
            @Override
            public void onValue(float progress) {
                // Brings the offset from baseHeight down to 0; with baseHeight 100 it is 50
                // halfway through.
                final float topOffset = baseHeight * (1 - progress);
                setTopOffset(topOffset);
            }
        }, new Animation2.EndListener() {
            @Override
            public void onEnd() {
                animState = 0;
                currentSweep = 0;
                effect.playTogether(2000);
            }
        }));

        PathInterpolator finishInterpolator = new PathInterpolator(0.15f, 0.22f, 0.57f, 1);
        effect.addEffectToGroup(6003, new Animation2(0, 950, finishInterpolator, new Animation2.StartListener() {
            @Override
            public void onStart() {
                animState = 4;
            }
        }, new Animation2.ValueListener() {
            @Override
            public void onValue(float progress) {
                // Scales down from the stored sweep rather than from 1. A sweep that stopped at
                // 0.6 therefore reads 0.3 halfway through finish.
                setSweepScale(currentSweep * (1 - progress));
                final float topOffset = baseHeight * (1 - progress);
                setTopOffset(topOffset);
            }
        }, new Animation2.EndListener() {
            @Override
            public void onEnd() {
                animState = 0;
                currentSweep = 0;
                effect.playTogether(2000);
            }
        }));
    }


}
