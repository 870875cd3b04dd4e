package app.powersaving;

/**
 * Common type of the components that ComponentLoader registers and hands out.
 */
public interface VCoordinatorResIds {
}
