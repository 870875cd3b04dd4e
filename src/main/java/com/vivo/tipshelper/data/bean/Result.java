package com.vivo.tipshelper.data.bean;

/**
 * Represents the result of a call.
 *
 * @param <T> The type of the value
 */
public final class Result<T> {
    private T value;
    private Throwable error;
    /**
     * Tracked separately, so ofValue(null) is still a success and ofError(null) is still a
     * failure.
     */
    private boolean successful;

    private Result(T value) {
        this.value = value;
        this.successful = true;
    }

    private Result(Throwable throwable) {
        this.error = throwable;
        this.successful = false;
    }

    /**
     * Returns result of the specified value.
     *
     * @param value The value
     * @param <T> The type of the value
     * @return A result
     */
    public static <T> Result<T> ofValue( T value) {
        return new Result<>(value);
    }

    /**
     * Returns result of the specified error.
     *
     * @param throwable The {@link Throwable}
     * @param <T> The type of the value
     * @return A result
     */
    public static <T> Result<T> ofError( Throwable throwable) {
        return new Result<>(throwable);
    }

    /**
     * Returns the error.
     *
     * @return A {@link Throwable}/null
     */
     public Throwable getError() {
        return error;
    }

    /**
     * Returns the value.
     *
     * @return A {@code T}/null
     */
     public T getValue() {
        return value;
    }

    /**
     * Evaluates this result.
     *
     * @return True if the result is successful, false otherwise
     */
    public boolean isSuccessful() {
        return successful;
    }
}
