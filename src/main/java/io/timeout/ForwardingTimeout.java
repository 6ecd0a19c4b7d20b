/*
 * Wraps another Timeout and passes every query and update on to it, so a subclass can override
 * only the calls it wants to change. The wrapped object can be swapped at runtime.
 */
package io.timeout;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/** Forward all method calls to a delegate {@link Timeout}, subclasses can override specific methods. */
public class ForwardingTimeout extends Timeout {
    /**
     * This is never null, because both the constructor and setDelegate reject null.
     */
    private Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    /** Returns the delegate {@link Timeout}. */
    public final Timeout getDelegate() {
        return delegate;
    }

    /** Sets the {@code delegate} {@link Timeout}. */
    public final ForwardingTimeout setDelegate(Timeout delegate) {
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
        // Returning this wrapper allows chained calls.
        return this;
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        // This returns whatever the delegate returns, not this wrapper, so any chained calls after
        // it go to the delegate.
        return delegate.timeout(timeout, unit);
    }

    @Override
    public long timeoutNanos() {
        return delegate.timeoutNanos();
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long deadlineNanoTime) {
        return delegate.deadlineNanoTime(deadlineNanoTime);
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public void throwIfReached() throws InterruptedIOException {
        // Whether the deadline has been reached is decided entirely by the delegate's state, and
        // any InterruptedIOException it throws passes through unchanged.
        delegate.throwIfReached();
    }
}
