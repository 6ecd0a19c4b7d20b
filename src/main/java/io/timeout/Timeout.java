package io.timeout;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * A timeout in nanoseconds and an optional deadline, held as a {@link System#nanoTime()} value.
 * Setters return this timeout, so calls can be chained.
 */
public class Timeout {
    private long timeoutNanos;
    private boolean hasDeadline;
    private long deadlineNanoTime;

    /** Sets the timeout; 0 means none. */
    public Timeout timeout(long timeout, TimeUnit unit) {
        timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    /** Returns the timeout in nanoseconds, 0 when none is set. */
    public long timeoutNanos() {
        return timeoutNanos;
    }

    public boolean hasDeadline() {
        return hasDeadline;
    }

    /** Returns the deadline as a System.nanoTime() value; there must be one. */
    public long deadlineNanoTime() {
        if (!hasDeadline) {
            throw new IllegalStateException("No deadline");
        }
        return deadlineNanoTime;
    }

    /** Sets the deadline to deadlineNanoTime, a System.nanoTime() value. */
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    /** Clears the timeout. */
    public Timeout clearTimeout() {
        timeoutNanos = 0;
        return this;
    }

    /** Clears the deadline. */
    public Timeout clearDeadline() {
        hasDeadline = false;
        return this;
    }

    /** Throws when the current thread is interrupted or the deadline has passed. */
    public void throwIfReached() throws InterruptedIOException {
        if (Thread.currentThread().isInterrupted()) {
            throw new InterruptedIOException("interrupted");
        }
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
