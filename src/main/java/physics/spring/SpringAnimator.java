package physics.spring;

import physics.spring.PhysicalModel.MassState;
import utils.SpringConverter;

/**
 * Computes frames of a damped spring moving toward finalPosition. Picks an overdamped, critically
 * damped or underdamped solution from dampingRatio. A setter must run before start, and so must
 * finalPosition.
 */
public final class SpringAnimator {
    private double positionThreshold;
    private double velocityThreshold;
    private double rootPositive;
    private double rootNegative;
    private double dampedFrequency;
    private double rootPositiveAtStart;
    private double rootNegativeAtStart;
    private double dampedFrequencyAtStart;
    private double savedNaturalFrequency;
    private double savedDampingRatio;
    private double savedRootPositive;
    private double savedRootNegative;
    private double savedDampedFrequency;
    double naturalFrequency;
    double dampingRatio;
    double initialNaturalFrequency;
    double initialDampingRatio;
    double duration;
    double bounce;
    double unusedMaxG;
    double unusedMaxH;
    double reboundTension;
    double reboundFriction;
    double unusedMaxK;
    double unusedMaxL;
    private boolean initialized;
    private double finalPosition;
    private final MassState frame;
    private int springType;
    private boolean running;
    private boolean useExactVelocity;
    private int direction;
    private boolean periodReached;
    private long elapsedTime;
    private long period;

    private long computePeriod() {
        double omega = this.naturalFrequency;
        // The square is narrowed to float before use, so the period carries float precision.
        double omegaSquared = (float) (omega * omega);
        double zeta = dampingRatio;
        // Half a damped oscillation in milliseconds, pi / sqrt(w^2 - w^2*zeta^2). With the default
        // w^2 = 1500 and zeta = 0.5 this is pi / sqrt(1125), about 93 ms. When zeta >= 1 the root
        // is NaN or zero, so the cast gives 0 or Long.MAX_VALUE.
        return (long) (3.141592653589793d / Math.sqrt(omegaSquared - ((omegaSquared * zeta) * zeta)) * 1000.0d);
    }

    /**
     * Does nothing unless running is set. It restarts the elapsed-time clock and computes the
     * roots from the initial* parameters, which become active once the period passes.
     */
    private void updateRoots() {
        if (running) {
            elapsedTime = 0L;
            // Long.MAX_VALUE marks a period that has not been computed yet. Every setter puts it
            // back to that value.
            if (period == Long.MAX_VALUE) {
                period = computePeriod();
            }
            double dampingRatio = initialDampingRatio;
            if (dampingRatio > 1.0d) {
                double naturalFrequency = initialNaturalFrequency;
                rootPositiveAtStart = ((-dampingRatio) * naturalFrequency) + (Math.sqrt((dampingRatio * dampingRatio) - 1.0d) * naturalFrequency);
                rootNegativeAtStart = ((-initialDampingRatio) * initialNaturalFrequency) - (initialNaturalFrequency * Math.sqrt((initialDampingRatio * initialDampingRatio) - 1.0d));
            } else if (dampingRatio >= 0.0d && dampingRatio < 1.0d) {
                dampedFrequencyAtStart = initialNaturalFrequency * Math.sqrt(1.0d - (initialDampingRatio * initialDampingRatio));
            }
            periodReached = false;
        }
    }

    /**
     * Accumulates frame time. Once the total passes one period, the update solution switches to
     * the initial* parameters, and it does this only once until updateRoots clears periodReached.
     */
    private void advanceTime(long step) {
        if (running && !periodReached) {
            long j = elapsedTime + step;
            elapsedTime = j;
            if (j > period) {
                savedNaturalFrequency = initialNaturalFrequency;
                savedDampingRatio = initialDampingRatio;
                savedRootPositive = rootPositiveAtStart;
                savedRootNegative = rootNegativeAtStart;
                savedDampedFrequency = dampedFrequencyAtStart;
                periodReached = true;
            }
        }
    }

    private void checkFinished() {
        if (running && dampingRatio >= 1.0d) {
            running = false;
        }
    }

    /**
     * Returns the period only on the call that computes it. Every later call returns 0 until a
     * setter resets the period.
     */
    public long getPeriod() {
        if (period == Long.MAX_VALUE) {
            period = computePeriod();
            return period;
        }
        return 0L;
    }

    public int getSpringType() {
        return springType;
    }

    public float getDampingRatio() {
        return (float) dampingRatio;
    }

    public float getFinalPosition() {
        return (float) finalPosition;
    }

    public float getNaturalFrequency() {
        return (float) naturalFrequency;
    }

    public float getInitialDampingRatio() {
        return (float) initialDampingRatio;
    }

    public float getInitialNaturalFrequency() {
        return (float) initialNaturalFrequency;
    }

    /**
     * Runs only once per reset. Later calls pass startVelocity back unchanged, so update can call
     * this on every frame.
     */
    public double start(double currentPosition, double startVelocity) {
        if (initialized) {
            return startVelocity;
        }
        double startVelocity2 = startVelocity;
        // Double.MAX_VALUE is the "final position not set" marker. The no-argument constructor
        // leaves it in place.
        if (finalPosition == Double.MAX_VALUE) {
            throw new IllegalStateException("Error: Final position of the spring must be set before the vspringanimation starts");
        }
        double d = dampingRatio;
        // The roots are needed only for the branch that update will take. Fields for the other
        // branches keep stale values.
        if (d > 1.0d) {
            rootPositive = ((-d) * naturalFrequency) + (Math.sqrt((d * d) - 1.0d) * naturalFrequency);
            rootNegative = ((-dampingRatio) * naturalFrequency) - (naturalFrequency * Math.sqrt((dampingRatio * dampingRatio) - 1.0d));
        } else if (d >= 0.0d && d < 1.0d) {
            dampedFrequency = naturalFrequency * Math.sqrt(1.0d - (d * d));
        }
        // These are the values update solves with until advanceTime swaps in the initial* set.
        savedNaturalFrequency = naturalFrequency;
        savedDampingRatio = dampingRatio;
        savedRootPositive = rootPositive;
        savedRootNegative = rootNegative;
        savedDampedFrequency = dampedFrequency;
        checkFinished();
        updateRoots();
        if (startVelocity2 != 0.0d) {
            double displacement = finalPosition - currentPosition;
            // A zero displacement cannot scale a relative velocity, so the velocity has to be
            // given in absolute units.
            if (displacement == 0.0d) {
                if (!useExactVelocity) {
                    throw new IllegalStateException("Error: displacement is 0, startVelocity must be precise!");
                }
            } else {
                direction = displacement >= 0.0d ? 1 : -1;
                if (!useExactVelocity) {
                    // When exact velocity is off, the velocity is read as relative to the
                    // distance. For example, 2.0 over a displacement of 50 gives 100.
                    startVelocity2 = displacement * startVelocity2;
                }
            }
        }
        initialized = true;
        return startVelocity2;
    }

    /**
     * Both limits must hold. The velocity limit is 62.5 times the position limit; see
     * setValueThreshold.
     */
    public boolean isAtRest(float currentPosition, float velocity) {
        return Math.abs(velocity) < velocityThreshold && Math.abs(currentPosition - getFinalPosition()) < positionThreshold;
    }

    public boolean isRunning() {
        return running;
    }

    public void reset() {
        initialized = false;
    }

    /**
     * Sets type 1 from a duration and a bounce and clears the running and started state. A zero
     * bounce is allowed, but a zero duration is not.
     */
    public SpringAnimator setDurationAndBounce(float duration, float bounce) {
        if (duration <= 0.0f) {
            throw new IllegalArgumentException("Spring duration constant must be positive.");
        }
        if (bounce < 0.0f) {
            throw new IllegalArgumentException("Spring bounce must be non-negative");
        }
        springType = 1;
        this.duration = duration;
        this.bounce = bounce;
        dampingRatio = SpringConverter.bounceToDampingRatio(bounce);
        naturalFrequency = SpringConverter.durationToNaturalFrequency(duration, (float) dampingRatio);
        running = false;
        initialized = false;
        period = Long.MAX_VALUE;
        return this;
    }

    public SpringAnimator setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    public void setUseExactVelocity(boolean use) {
        useExactVelocity = use;
    }

    /**
     * Sets type 2 from rebound tension and friction. The conversion is done by SpringConverter.
     */
    public SpringAnimator setReboundConstants(float tension, float friction) {
        if (tension <= 0.0f) {
            throw new IllegalArgumentException("Rebound tension constant must be positive.");
        }
        if (friction < 0.0f) {
            throw new IllegalArgumentException("Rebound friction must be non-negative");
        }
        springType = 2;
        reboundTension = tension;
        reboundFriction = friction;
        naturalFrequency = SpringConverter.tensionToNaturalFrequency(tension);
        dampingRatio = SpringConverter.frictionToDampingRatio(tension, friction);
        running = false;
        initialized = false;
        period = Long.MAX_VALUE;
        return this;
    }

    /**
     * Sets type 0. The natural frequency is sqrt(stiffness), so a stiffness of 1500 gives the
     * default frequency of about 38.7.
     */
    public SpringAnimator setStiffnessAndDamping(float stiffness, float damping) {
        if (stiffness <= 0.0f) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        if (damping < 0.0f) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        springType = 0;
        naturalFrequency = Math.sqrt(stiffness);
        dampingRatio = damping;
        running = false;
        initialized = false;
        period = Long.MAX_VALUE;
        return this;
    }

    public void setValueThreshold(double threshold) {
        positionThreshold = Math.abs(threshold);
        // A position threshold of 0.01 gives a velocity threshold of 0.625.
        velocityThreshold = positionThreshold * 62.5d;
    }

    /**
     * Solves the spring in closed form over deltaTime, starting from the current offset. It does
     * not step through time, so large steps stay stable. Returns one MassState that is reused,
     * so the next call overwrites it.
     */
    public MassState update(double position, double velocity, long deltaTime) {
        double startVelocity = start(position, velocity);
        advanceTime(deltaTime);
        // deltaTime is in milliseconds, and the formulas use seconds.
        double t = deltaTime / 1000.0d;
        double delta = position - finalPosition;
        double pos1 = 0.0d;
        double vel1 = 0.0d;
        // Overdamped, critically damped and underdamped solutions of the spring equation
        if (savedDampingRatio > 1.0d) {
            double negativeRoot = this.savedRootNegative;
            double expCompleteB = ((delta * negativeRoot) - startVelocity) / (negativeRoot - this.savedRootPositive);
            double expCompleteA = delta - expCompleteB;
            pos1 = (Math.pow(2.718281828459045d, negativeRoot * t) * expCompleteA) + (Math.pow(2.718281828459045d, this.savedRootPositive * t) * expCompleteB);
            vel1 = (expCompleteA * negativeRoot * Math.pow(2.718281828459045d, negativeRoot * t)) + (expCompleteB * this.savedRootPositive * Math.pow(2.718281828459045d, this.savedRootPositive * t));
        } else if (savedDampingRatio == 1.0d) {
            double timeDamping = savedNaturalFrequency;
            double expB = (timeDamping * delta) + startVelocity;
            double expA = delta + (expB * t);
            pos1 = expA * Math.pow(2.718281828459045d, (-timeDamping) * t);
            vel1 = (expA * Math.pow(2.718281828459045d, (-timeDamping) * t) * (-timeDamping)) + (expB * Math.pow(2.718281828459045d, (-timeDamping) * t));
        } else {
            // A ratio below 0 reaches this branch with no damped frequency computed. Every setter
            // rejects that value.
            double oneOverDampedFrequency = 1.0d / savedDampedFrequency;
            double b = ((savedDampingRatio * savedNaturalFrequency * delta) + startVelocity) * oneOverDampedFrequency;
            double a = delta;
            double sin = Math.sin(savedDampedFrequency * t);
            double cos = Math.cos(savedDampedFrequency * t);
            double decay = Math.pow(2.718281828459045d, (-savedDampingRatio) * savedNaturalFrequency * t);
            pos1 = decay * ((cos * a) + (sin * b));
            vel1 = (savedNaturalFrequency * pos1 * (-savedDampingRatio)) + (decay * ((((-savedDampedFrequency) * a) * sin) + (b * savedDampedFrequency * cos)));
        }
        // The solution is an offset from the rest point, so finalPosition is added back.
        frame.position = (float) (pos1 + finalPosition);
        frame.velocity = (float) vel1;
        return frame;
    }

    public SpringAnimator(float finalPosition) {
        // Default spring: stiffness 1500 with a damping ratio of 0.5, which is underdamped.
        naturalFrequency = Math.sqrt(1500.0d);
        dampingRatio = 0.5d;
        initialNaturalFrequency = Math.sqrt(1500.0d);
        initialDampingRatio = 0.5d;
        duration = Double.MAX_VALUE;
        bounce = Double.MAX_VALUE;
        unusedMaxG = Double.MAX_VALUE;
        unusedMaxH = Double.MAX_VALUE;
        reboundTension = Double.MAX_VALUE;
        reboundFriction = Double.MAX_VALUE;
        unusedMaxK = Double.MAX_VALUE;
        unusedMaxL = Double.MAX_VALUE;
        initialized = false;
        this.finalPosition = Double.MAX_VALUE;
        frame = new MassState();
        springType = 0;
        running = false;
        useExactVelocity = true;
        direction = 1;
        periodReached = false;
        elapsedTime = 0L;
        this.finalPosition = finalPosition;
        period = Long.MAX_VALUE;
    }

    public SpringAnimator() {
        naturalFrequency = Math.sqrt(1500.0d);
        dampingRatio = 0.5d;
        initialNaturalFrequency = Math.sqrt(1500.0d);
        initialDampingRatio = 0.5d;
        duration = Double.MAX_VALUE;
        bounce = Double.MAX_VALUE;
        unusedMaxG = Double.MAX_VALUE;
        unusedMaxH = Double.MAX_VALUE;
        reboundTension = Double.MAX_VALUE;
        reboundFriction = Double.MAX_VALUE;
        unusedMaxK = Double.MAX_VALUE;
        unusedMaxL = Double.MAX_VALUE;
        initialized = false;
        finalPosition = Double.MAX_VALUE;
        frame = new MassState();
        springType = 0;
        running = false;
        useExactVelocity = true;
        direction = 1;
        periodReached = false;
        elapsedTime = 0L;
        period = Long.MAX_VALUE;
    }
}
