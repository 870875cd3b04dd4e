/*
 * Animates an ambient card by looping its horizontal and vertical scale through four linear
 * segments and by fading it in. On each tick the repeating rhythm animator turns its value into a
 * phase, then into a play time of 0 to 10000 for updateScale; it also advances a wrapping frame
 * counter and calls updateColors. The alpha animator raises alpha while lowering dimAmount, then
 * removes the current band group. setBounds builds the warp and texture that drawChildren
 * refreshes before each child draw; until it does, that refresh does nothing.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import app.animation2.Animation2;
import app.effect2.BaseEffect;
import texture.TextureBuffer;
import texture.TextureSource;
import util.Logger;
import util.ResourceLoader;
import util.ResourceRequest;
import com.vivo.systemlighteffect.meshwarp.MeshWarp;

public class MusicRhythmCardAmbientEffect extends BaseEffect {
    
    private float scaleX = 0.8f;
    private float scaleY = 0.8f;
    private float alpha = 1.0f;
    private float dimAmount = 0.0f;

    private int currentKey = Integer.MIN_VALUE;
    private int lastKey = Integer.MIN_VALUE;

    private Map bandGroups;

    private MeshWarp meshWarp;
    private TextureBuffer meshTexture;

    private float currentPhase;
    private float phaseBase;

    private Animation2 rhythmAnimator;
    private Animation2 alphaAnimator;
    private int animationState;

    /**
     * Shared end value of the first two scale segments. At 0.25 it equals the fixed 0.25 used by
     * the later segments, which keeps the cycle continuous.
     */
    private float midPoint = 0.25f;

    private Context context;
    private static int maxFrameCount = 600;
    private int frameCounter;
    private Map frameBuckets = new HashMap(2);

    public MusicRhythmCardAmbientEffect(Context context) {
        super(context);
        this.bandGroups = new HashMap();
        this.context = context;
        rhythmAnimator = new Animation2(0, 10000, (t) -> {
            if(animationState == 2) {
                //停止更新采样点，最后一个采样点保持不变

            }else {
                int playbackTime = 10000;
                // The check runs before the increment, so after each tick the counter holds 1 to
                // 600; a tick that finds 600 resets it to 0 and then counts it to 1.
                if (frameCounter >= maxFrameCount) {
                    frameCounter = 0;
                }
                // A single subtraction wraps sums up to 2: phaseBase 0.3 with t 0.9 gives 1.2,
                // then 0.2, which becomes a play time of 2000.
                float phase = t + phaseBase;
                if (phase > 1.0f) {
                    phase -= 1.0f;
                }
                frameCounter++;
                updateScale(playbackTime * phase);
                updateColors();
                currentPhase = phase;
            }
        }, () -> {
            Logger.log("MusicRhythmCardAmbientEffect", "phythmAnimation onEnd");
        });
        rhythmAnimator.setRepeat(1, Integer.MAX_VALUE);
        addEffectToGroup(1, rhythmAnimator);
        // At t = 0.4 alpha is 0.4 and dimAmount is 0.6. The end callback sets them to 1 and 0
        // whatever the last t was.
        alphaAnimator = new Animation2(0, 250, (t) -> {
            Logger.log("MusicRhythmCardAmbientEffect", "alpha animation t=" + t);
            alpha = t;
            dimAmount = 1.0f - t;
        }, () -> {
            Logger.log("MusicRhythmCardAmbientEffect", "alpha animation onEnd");
            alpha = 1.0f;
            dimAmount = 0.0f;
            // This removal comes before the state check, so it happens at every fade end, whatever
            // animationState is.
            bandGroups.remove(currentKey);
            if(animationState == 0) {
                setAnimationState(1);
            }
        });
        addEffectToGroup(1, alphaAnimator);
    }

    private void setAnimationState(int state) {
        this.animationState = state;
    }

    private void updateColors() {
        Integer whiteColor = -1;
        ArgbEvaluator evaluator = ArgbEvaluator.getInstance();
        for (Map.Entry groupEntry : (Set<Map.Entry>) this.bandGroups.entrySet()) {
            Map bandGroup = (Map) groupEntry.getValue();
            if (bandGroup != null) {
                Set set = bandGroup.entrySet();
                if (set.size() == 2) {
                    Iterator samples = set.iterator();
                    if (samples.hasNext()) {
                        Map.Entry sampleEntry = (Map.Entry) samples.next();
                        ((Integer) sampleEntry.getKey()).intValue();
                        com.airbnb.lottie.i_2.a(sampleEntry.getValue());
                        throw null;
                    }
                    // 0.0033333334 is 1/300, so each 300-frame half of the 600-frame counter maps
                    // onto 0 to 1: frame 150 gives 0.5, and frame 450 gives (450 - 300) / 300 =
                    // 0.5 again.
                    int frame = this.frameCounter;
                    if (frame <= 300) {
                        ((Integer) evaluator.evaluate(frame * 0.0033333334F, whiteColor, whiteColor)).intValue();
                        ((Integer) evaluator.evaluate(this.frameCounter * 0.0033333334F, whiteColor, whiteColor)).intValue();
                        throw null;
                    }
                    ((Integer) evaluator.evaluate((frame - 300) * 0.0033333334F, whiteColor, whiteColor)).intValue();
                    ((Integer) evaluator.evaluate((this.frameCounter - 300) * 0.0033333334F, whiteColor, whiteColor)).intValue();
                    throw null;
                }
            }
        }
    }


    private void updateMesh() {
        if(this.meshWarp != null) {
            TextureSource source = this.meshTexture;
            if(source != null) {
                this.meshWarp.warp(this.currentPhase, source.getTexture());
                for (Map.Entry groupEntry : (Set<Map.Entry>) this.bandGroups.entrySet()) {
                    if (((Integer) groupEntry.getKey()).intValue() != this.currentKey) {
                        ((Integer) groupEntry.getKey()).intValue();
                    }
                    Map bandGroup = (Map) groupEntry.getValue();
                    if (bandGroup != null) {
                        Set set = bandGroup.entrySet();
                        // A group map that does not hold exactly two entries returns from the
                        // whole method, so groups later in the iteration are not visited in that
                        // frame.
                        if (set.size() != 2) {
                            return;
                        }
                        Iterator samples = set.iterator();
                        if (samples.hasNext()) {
                            com.airbnb.lottie.i_2.a(((Map.Entry) samples.next()).getValue());
                            throw null;
                        }
                    }
                }
            }
        }
    }

    // 按播放时间分四段插值缩放
    private void updateScale(float playbackTime) {
        // Each 2500-wide segment interpolates with its own t from 0 to 1. Play time 6250 lands in
        // the third segment with t = 0.5, which gives scaleX 0.8 - 0.275 = 0.525 and scaleY 0.25 +
        // 0.275 = 0.525. With midPoint at 0.25 the segment ends meet: (0.6, 0.6) at 0, (0.25, 0.8)
        // at 2500, (0.8, 0.25) at 5000, (0.25, 0.8) at 7500, then back to (0.6, 0.6) at 10000.
        if(playbackTime >= 7500.0F) {
            playbackTime -= 7500.0F;
            float t3 = playbackTime / 2500.0F;
            this.scaleX = 0.25F + Math.max(t3, 0.0F) * 0.35F;
            this.scaleY = 0.8F - Math.max(t3, 0.0F) * 0.2F;
        } else if(playbackTime >= 5000.0F) {
            playbackTime -= 5000.0F;
            float t2 = playbackTime / 2500.0F;
            this.scaleX = 0.8F - Math.max(t2, 0.0F) * 0.55F;
            this.scaleY = 0.25F + Math.max(t2, 0.0F) * 0.55F;
        } else if(playbackTime >= 2500.0F) {
            playbackTime -= 2500.0F;
            float t1 = playbackTime / 2500.0F;
            this.scaleX = this.midPoint + (0.8F - this.midPoint) * Math.max(t1, 0.0F);
            this.scaleY = 0.8F - Math.max(t1, 0.0F) * 0.55F;
        } else {
            float t = playbackTime / 2500.0F;
            this.scaleX = 0.6F - (0.6F - this.midPoint) * Math.max(t, 0.0F);
            this.scaleY = 0.6F + Math.max(t, 0.0F) * 0.2F;
        }

    }


    @Override
    protected void drawChildren(Canvas canvas) {
        // The mesh is warped before the superclass draws the children, so they see the current
        // phase in the same frame.
        updateMesh();
        super.drawChildren(canvas);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        Logger.log("onSizeChanged", "w:" + left+",h:"+top+",oldw:"+right +",oldh:"+bottom);
        // Runs on every bounds change, reloading the file and replacing the warp and texture each
        // time. If loading yields null, the previous objects are kept.
        byte[] meshData = ResourceLoader.load(new ResourceRequest(context, 1, "sample/mesh_data_1166x530.bin"));
        if(meshData == null) {
            Logger.warn("MusicRhythmCardAmbientEffect", "meshData is null");
        }else {
            meshWarp = new MeshWarp();
            meshWarp.load(meshData);
            // The texture size stays fixed at 1166 by 530, while the warp scale follows the new
            // size, with left and top used as width and height: left 583 against a mesh width of
            // 1166 gives an x scale of 0.5.
            meshTexture = new TextureBuffer(1166, 530, meshWarp.getMeshData().columns, meshWarp.getMeshData().rows);
            meshWarp.setScale((float)left / meshWarp.getMeshData().width, (float)top / meshWarp.getMeshData().height);
            meshWarp.warp(0.0F, meshTexture.getData());
        }

    }
}
