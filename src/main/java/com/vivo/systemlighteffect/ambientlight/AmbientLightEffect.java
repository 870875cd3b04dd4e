/*
 * Manages ambient light shapes, each held as an AmbientEffectNode under a caller-chosen id, and
 * shows or hides each one by attaching or detaching its drawer as a child of this effect. The add
 * methods create a node the first time an id is used, fixing its shape type (1 circle, 2 rounded
 * rect, 4 oval, going by their log text), or update an existing one, and always leave its drawer
 * detached. showEffect then attaches the drawer and either redraws at once or starts the appear
 * animation, and hideEffect detaches it at once or through the hide animation. When global setting
 * ambient_debug_key is 1, some values are replaced by values from other global settings.
 */
package com.vivo.systemlighteffect.ambientlight;

import android.content.Context;
import android.os.Trace;

import app.animation2.Animation2;
import app.ui.AmbientLightUtils;
import app.ui.SettingsUtils;
import app.effect2.BaseEffect;
import util.DimenUtils;
import util.Logger;

import java.util.HashMap;

public class AmbientLightEffect extends BaseEffect {
    /**
     * Maps effect id to its node. A node's shape type is fixed when it is created, and an add call
     * for a different shape on the same id is refused.
     */
    private HashMap<Integer, AmbientEffectNode> effects = new HashMap<>(2);
    private Context context;
    private int type;
    /**
     * Nodes get the vibrancy effect only where the system supports it.
     */
    private final boolean vibrancyEnabled = AmbientLightUtils.isVibrancySupported();

    public AmbientLightEffect(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void setBounds(int w, int h, int oldw, int oldh) {
        super.setBounds(w, h, oldw, oldh);
        Logger.d("AmbientLightEffect", "onSizeChanged:" + w + " h" + h + "oldw " + oldw + " oldh" + oldh);
    }

    /**
     * Creates the type 2 node for effectId on first use, or reuses it if it already has type 2,
     * then applies size, shear and center. The drawer is left detached until showEffect.
     */
    public void addRoundRectEffect(int effectId, float effectWidth, float effectHeight, float centerX, float centerY, float posX, float posY, float roundX, float roundY) {
        Logger.d("AmbientLightEffect", "addRoundRectAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth + ", effectHeight = " + effectHeight + ", centerX = " + centerX
                + ", centerY = " + centerY + ", posX =" + posX + ", posY = " + posY + ", roundX = " + roundX + ", roundY = " + roundY);
        Trace.beginSection("AmbientLightEffect.addRoundRectAmbientEffect");
        AmbientEffectNode effectNode = effects.get(effectId);
        // On a new node, initPaint runs before the optional vibrancy effect, and the drawer is
        // marked as not positioned.
        if (effectNode == null) {
            effectNode = new AmbientEffectNode(2, context);
            effectNode.setEffectId(effectId);
            effects.put(effectId, effectNode);
            effectNode.initPaint();
            if (vibrancyEnabled) {
                effectNode.enableVibrancyEffect();
            }
            effectNode.getEffectDrawer().setPositioned(false);
        } else {
            // An id already held by another shape type is logged and left unchanged.
            if (effectNode.getEffectType() != 2) {
                Logger.e("AmbientLightEffect", "addRoundRectAmbientEffect effectId is not rect");
                return;
            }
        }
        effectNode.setSize(effectWidth, effectHeight);
        effectNode.setShear(roundX, roundY);
        // posX and posY go in as the direction pair here, while updateSizeAndPosition passes half
        // the width and height in their place.
        effectNode.setCenterWithDirection(centerX, centerY, posX, posY);
        // In debug mode the settings replace the HDR ratio, duration and blur radius, and widen
        // the size. For example, if dpToPx returns 30 for the width setting, a width of 300
        // becomes 330.
        if (SettingsUtils.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
            effectNode.setHdrRatio(SettingsUtils.getGlobalFloat(context, "ambient_debug_hdr_key", 1f));
            effectNode.setDuration(SettingsUtils.getGlobalInt(context, "ambient_debug_animation_duration_radius_key", 200));
            effectNode.setSize(effectWidth + DimenUtils.dpToPx(context, SettingsUtils.getGlobalInt(context, "ambient_debug_react_width_d_radius_key", 0)),
                    effectHeight + DimenUtils.dpToPx(context, SettingsUtils.getGlobalInt(context, "ambient_debug_react_height_d_radius_key", 0)));
            effectNode.setBlurRadius(SettingsUtils.getGlobalInt(context, "ambient_debug_radius_key", 100));
        }
        // Detaching here means a show must follow before the updated shape is drawn.
        removeChild(effectNode.getEffectDrawer());
        Trace.endSection();

    }

    /**
     * Changes only the shear, and only on type 2 or 3 nodes. A redraw is requested only in that
     * case, and an unknown id does nothing.
     */
    public void updateRoundRectSize(int effectId, float roundX, float roundY) {
        Logger.d("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",roundX=" + roundX + ",roundY=" + roundY);

        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode != null) {
            int type = effectNode.getEffectType();
            if (type == 2 || type == 3) {
                effectNode.setShear(roundX, roundY);
                notifyChanged();
            }
        }
    }

    /**
     * Unlike the circle and rect paths, a new oval gets its radius, size and position before
     * initPaint. The same values are then set again below for both new and existing nodes.
     */
    public void addOvalEffect(int effectId, float effectWidth, float effectHeight, float radius, float centerX, float centerY) {
        Logger.d("AmbientLightEffect", "addOvalAmbientEffect effectId = " + effectId + ", effectWidth = " + effectWidth + ", effectHeight = " + effectHeight + ", radius = " + radius + ", x = " + centerX + ", y = " + centerY);
        Trace.beginSection("AmbientLightEffect.addOvalAmbientEffect");
        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode == null) {
            effectNode = new AmbientEffectNode(4, context);
            effectNode.setEffectId(effectId);
            effects.put(effectId, effectNode);
            effectNode.getEffectDrawer().setPositioned(false);
            effectNode.setRadius(radius);
            effectNode.setSize(effectWidth, effectHeight);
            effectNode.getEffectDrawer().setPosition(centerX, centerY);
            effectNode.initPaint();
            if (vibrancyEnabled) {
                effectNode.enableVibrancyEffect();
            }
        } else {
            if (effectNode.getEffectType() != 4) {
                Logger.e("AmbientLightEffect", "addOvalAmbientEffect effectId is not oval");
                return;
            }
        }
        // This block runs for both new and reused oval nodes.
        effectNode.setRadius(radius);
        effectNode.setSize(effectWidth, effectHeight);
        effectNode.getEffectDrawer().setPosition(centerX, centerY);
        removeChild(effectNode.getEffectDrawer());
        Trace.endSection();
    }

    /**
     * Creates or reuses the type 1 node for effectId and sets its radius and drawer position. As
     * with the other add methods, the drawer stays detached.
     */
    public void addCircleEffect(int effectId, float radius, float x, float y) {
        Logger.d("AmbientLightEffect", "addCircleAmbientEffect effectId = " + effectId + ", radius = " + radius + ", x = " + x + ", y = " + y);
        Trace.beginSection("AmbientLightEffect.addCircleAmbientEffect");

        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode == null) {
            effectNode = new AmbientEffectNode(1, context);
            effectNode.setEffectId(effectId);
            effects.put(effectId, effectNode);
            effectNode.getEffectDrawer().setPositioned(false);
            effectNode.initPaint();
            if (vibrancyEnabled) {
                effectNode.enableVibrancyEffect();
            }
        } else {
            if (effectNode.getEffectType() != 1) {
                Logger.e("AmbientLightEffect", "addCircleAmbientEffect effectId is not circle");
                return;
            }
        }
        effectNode.setRadius(radius);
        effectNode.getEffectDrawer().setPosition(x, y);
        if (SettingsUtils.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
            effectNode.setHdrRatio(SettingsUtils.getGlobalFloat(context, "ambient_debug_hdr_key", 1f));
            effectNode.setDuration(SettingsUtils.getGlobalInt(context, "ambient_debug_animation_duration_radius_key", 200));
            // The debug delta is added to the caller's radius. If dpToPx returns 15, a radius of
            // 150 becomes 165.
            effectNode.setRadius(radius + DimenUtils.dpToPx(context, SettingsUtils.getGlobalInt(context, "ambient_debug_circle_d_key", 0)));
            effectNode.setBlurRadius(SettingsUtils.getGlobalInt(context, "ambient_debug_radius_key", 100));
        }
        removeChild(effectNode.getEffectDrawer());
        Trace.endSection();
    }

    /**
     * Size, radius and position change only for type 1 or 4 nodes, but a redraw is requested for
     * any node found under the id.
     */
    public void updateCircleOvalSize(int effectId, float effectWidth, float effectHeight, float radius, float centerX, float centerY) {

        Logger.d("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth + ",effectHeight=" + effectHeight + ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode != null) {
            int type = effectNode.getEffectType();
            if (type == 1 || type == 4) {
                effectNode.setSize(effectWidth, effectHeight);
                effectNode.setRadius(radius);
                effectNode.getEffectDrawer().setPosition(centerX, centerY);
            }
            notifyChanged();
        }
    }

    public int getType() {
        return type;
    }

    /**
     * Applies size and center according to the node's shape type. An unknown id does nothing.
     */
    public void updateSizeAndPosition(int effectId, float effectWidth, float effectHeight, float centerX, float centerY) {

        Logger.d("AmbientLightEffect", "updateAmbientLightSizeAndPosition" + effectId + ",effectWidth=" + effectWidth + ",effectHeight=" + effectHeight + ",centerX=" + centerX + ",centerY=" + centerY);
        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode != null) {
            int type = effectNode.getEffectType();
            switch (type) {
                case 4:
                    effectNode.setSize(effectWidth, effectHeight);
                    effectNode.getEffectDrawer().setPosition(centerX, centerY);
                    break;
                case 2:
                    effectNode.setSize(effectWidth, effectHeight);
                    // The direction pair is half the new size. A 400 by 200 rect gives 200 and
                    // 100.
                    effectNode.setCenterWithDirection(centerX, centerY, effectWidth / 2f, effectHeight / 2f);
                    break;
                case 3:
                    effectNode.setSize(effectWidth, effectHeight);
                    effectNode.setCenter(centerX, centerY);
                    break;
                case 1:
                    effectNode.setSize(effectWidth, effectHeight);
                    effectNode.getEffectDrawer().setPosition(centerX, centerY);
                    break;
                // Other types keep their geometry, but the redraw below still runs.
                default:
                    break;
            }
            notifyChanged();
        }
    }


    /**
     * Forwards the value to the node as its inset. No redraw is requested here.
     */
    public void setIntensity(int effectId, float inset) {
        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode != null) {
            effectNode.setInset(inset);
        }

    }

    /**
     * The three arrays are passed to the node as given, and an unknown id is ignored.
     */
    public void setColorStops(int effectId, int[] colors, float[] alpha, float[] stops) {
        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode != null) {
            effectNode.setColorsAndAlphas(colors, alpha, stops);
        }
    }


    /**
     * The parameter named alpha is used as the blur radius. In debug mode it is then replaced by
     * the ambient_debug_radius_key setting (default 100).
     */
    public void setBlurRadius(int effectId, float alpha) {
        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode != null) {
            Logger.d("AmbientLightEffect", "setBlurRadius effectId = " + effectId + ", blurRadius = " + alpha);
            effectNode.setBlurRadius(alpha);
        }
        if (effectNode != null && SettingsUtils.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
            effectNode.setBlurRadius(SettingsUtils.getGlobalInt(context, "ambient_debug_radius_key", 100));
        }
    }

    /**
     * The stored duration picks the show and hide path later: 0 means no animation. In debug mode
     * the setting value (default 200) replaces it.
     */
    public void setAnimationDuration(int effectId, int duration) {
        Logger.d("AmbientLightEffect", "setAnimationDuration effectId = " + effectId + ", duration = " + duration);
        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode != null) {
            effectNode.setDuration(duration);
        }
        if (effectNode != null && SettingsUtils.getGlobalInt(context, "ambient_debug_key", 0) == 1) {
            effectNode.setDuration(SettingsUtils.getGlobalInt(context, "ambient_debug_animation_duration_radius_key", 200));
        }
    }

    public void showEffect(int effectId) {
        // Returns before the node lookup when realtime blur is off, so nothing is attached or
        // animated.
        if (!AmbientLightUtils.isRealtimeBlurEnabled(context)) {
            Logger.d("AmbientLightEffect", "showAmbientEffect effectId = " + effectId + " is not support ambient light");
            return;
        }
        Logger.d("AmbientLightEffect", "showAmbientEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.showAmbientEffect");
        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode != null) {
            // Removing before adding keeps repeated show calls from stacking the same drawer.
            removeChild(effectNode.getEffectDrawer());
            addChild(effectNode.getEffectDrawer());
            effectNode.updatePaintHdr();
            // With duration 0 the shape appears on the next redraw. Otherwise the appear animation
            // brings it in.
            if (effectNode.getDuration() == 0) {
                notifyChanged();
            } else {
                effectNode.getHdrRatio();
                startAppearAnimation(effectNode);
            }
        }
        Trace.endSection();
    }

    /**
     * With duration 0 the drawer is detached at once and listener is never called. Otherwise
     * listener runs when the hide animation ends.
     */
    public void hideEffect(int effectId, AmbientEffectNode.AnimationEndListener listener) {
        Logger.d("AmbientLightEffect", "hideAmbientLightEffect effectId = " + effectId);
        Trace.beginSection("AmbientLightEffect.hideAmbientLightEffect");
        AmbientEffectNode effectNode = effects.get(effectId);
        if (effectNode != null) {
            if (effectNode.getDuration() == 0) {
                removeChild(effectNode.getEffectDrawer());
                notifyChanged();
            } else {
                hideWithAnimation(effectNode, listener);
            }
            // The HDR reset happens right away, even while the hide animation is still running.
            if (effectNode.getHdrRatio() > 1) {
                effectNode.resetPaintHdr();
            }
        }
        Trace.endSection();
    }

    /**
     * Swaps the node's appear animation out of its id's group and the hide animation in, then
     * plays the group. The drawer is detached only when the hide animation ends.
     */
    private void hideWithAnimation(AmbientEffectNode effectNodee, AmbientEffectNode.AnimationEndListener listener) {
        Animation2 ambientEffectDisappear = effectNodee.getHideAnimation();
        Animation2 ambientEffectAppear = effectNodee.getAppearAnimation();
        Logger.d("AmbientLightEffect", "effectId:" + effectNodee.getEffectId() + " hideAnimation remove appearAnimation:" + ambientEffectAppear.hashCode());
        ambientEffectAppear.started = false;
        removeEffectFromGroup(effectNodee.getEffectId(), ambientEffectAppear);
        effectNodee.getHdrRatio();
        ambientEffectDisappear.started = true;
        addEffectToGroup(effectNodee.getEffectId(), ambientEffectDisappear);
        // listener is called without a null check, so it must be non-null whenever the duration is
        // nonzero.
        effectNodee.setHideListener(() -> {
            listener.onAnimationEnd();
            removeChild(effectNodee.getEffectDrawer());
            Logger.d("AmbientLightEffect", "effectId:" + effectNodee.getEffectId() + " hideAnimation onAnimationEnd remove hideAnimation:" + ambientEffectDisappear.hashCode());
            removeEffectFromGroup(effectNodee.getEffectId(), ambientEffectDisappear);
        });

        // Runs after the group swap, so the group no longer holds the appear animation.
        playTogether(effectNodee.getEffectId());
    }

    /**
     * Mirror of hideWithAnimation: it resets the node's appear state, queues the appear animation,
     * removes the hide animation, then plays the group.
     */
    private void startAppearAnimation(AmbientEffectNode effectNode) {
        effectNode.resetAppearValue();
        Animation2 ambientEffectAppear = effectNode.getAppearAnimation();
        // When the appear animation ends, the HDR paint is reset if the ratio exceeds 1, and a
        // redraw is requested.
        effectNode.setAppearListener(() -> {
            Logger.d("AmbientLightEffect", "startAppearAnimation onAnimationEnd effectId:" + effectNode.getEffectId() + "; hdrRatio = " + effectNode.getHdrRatio());
            if (effectNode.getHdrRatio() > 1) {
                effectNode.resetPaintHdr();
            }
            notifyChanged();
        });
        ambientEffectAppear.started = true;
        addEffectToGroup(effectNode.getEffectId(), ambientEffectAppear);
        Logger.d("AmbientLightEffect", "effectId:" + effectNode.getEffectId() + " startAppearAnimation remove hideAnimation:" + effectNode.getHideAnimation().hashCode());
        // Dropping the hide animation stops an unfinished hide from running alongside the appear.
        effectNode.getHideAnimation().started = false;
        removeEffectFromGroup(effectNode.getEffectId(), effectNode.getHideAnimation());
        playTogether(effectNode.getEffectId());
    }
}
