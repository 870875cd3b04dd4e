/*
 * Interface pairing two operations: attaching a BaseValueAnimation callback to a property, and
 * resolving a KeyPath at a given depth.
 */
package animation.model;

import app.animation4.BaseValueAnimation;

import com.airbnb.lottie.model.KeyPath;

import java.util.List;

public interface AnimationDelegate {
    void setValueCallback(Object property, BaseValueAnimation callback);
    void resolveKeyPath(KeyPath keyPath, int depth, List keyPathElements, KeyPath currentPartialKeyPath);
}
