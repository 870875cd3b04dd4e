package physics;

/**
 * Tension and friction of a spring, in the rebound units that SpringConverter turns into a
 * natural frequency and a damping ratio.
 */
public class SpringConfig {
    /**
     * Spring.setSpringConfig passes tension then friction as they are.
     */
    public final float tension;
    public final float friction;

    public SpringConfig(float tension, float friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
