package physics.spring;

/**
 * State of a mass moved by a physical model.
 */
public abstract class PhysicalModel {

    /**
     * Position and velocity at one moment; a model may hand out the same instance every frame.
     */
    public static class MassState {
        /**
         * Read these at once, since the next update may overwrite them.
         */
        public float position;
        public float velocity;
    }
}
