/*
 * Checks that ForwardingTimeout passes each Timeout call to its delegate and returns the delegate,
 * not itself, from the chained setters. It also refuses a null delegate, lets setDelegate swap the
 * target, and throws InterruptedIOException once a deadline has passed or the thread is
 * interrupted. JUnit makes fresh fields for each test, so no delegate state carries between them.
 */
package io.timeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ForwardingTimeoutTest {
    Timeout delegate = new Timeout();
    ForwardingTimeout forwarding = new ForwardingTimeout(delegate);

    @Test
    public void forwardsEveryCallAndReturnsTheDelegatesResults() throws Exception {
        // 2 seconds become 2,000,000,000 ns, seen the same through the delegate and the forwarder.
        assertSame(delegate, forwarding.timeout(2, TimeUnit.SECONDS));
        assertEquals(2000000000L, delegate.timeoutNanos());
        assertEquals(2000000000L, forwarding.timeoutNanos());
        // One hour ahead, so throwIfReached below does not throw.
        long deadline = System.nanoTime() + TimeUnit.HOURS.toNanos(1);
        assertSame(delegate, forwarding.deadlineNanoTime(deadline));
        assertTrue(forwarding.hasDeadline());
        assertEquals(deadline, forwarding.deadlineNanoTime());
        forwarding.throwIfReached();
        assertSame(delegate, forwarding.clearTimeout());
        assertEquals(0, delegate.timeoutNanos());
        assertSame(delegate, forwarding.clearDeadline());
        assertFalse(delegate.hasDeadline());
        // After clearDeadline, reading the deadline throws IllegalStateException just as Timeout
        // itself does.
        assertThrows(IllegalStateException.class, forwarding::deadlineNanoTime);
    }

    @Test
    public void aNullDelegateIsRefusedAndSetDelegateSwapsIt() {
        assertThrows(IllegalArgumentException.class, () -> new ForwardingTimeout(null));
        assertThrows(IllegalArgumentException.class, () -> forwarding.setDelegate(null));
        Timeout other = new Timeout();
        // setDelegate returns the forwarder itself; 1 ms, 1,000,000 ns, then reaches only the new
        // delegate while the old one stays at 0.
        assertSame(forwarding, forwarding.setDelegate(other));
        forwarding.timeout(1, TimeUnit.MILLISECONDS);
        assertEquals(1000000L, other.timeoutNanos());
        assertEquals(0, delegate.timeoutNanos());
    }

    @Test
    public void aPassedDeadlineOrAnInterruptStopsTheCaller() {
        // One nanosecond in the past, so deadline minus now is at most 0 and the check throws.
        forwarding.deadlineNanoTime(System.nanoTime() - 1);
        assertThrows(InterruptedIOException.class, forwarding::throwIfReached);
        // The deadline is cleared so the second throw can come only from the interrupt.
        forwarding.clearDeadline();
        Thread.currentThread().interrupt();
        try {
            assertThrows(InterruptedIOException.class, forwarding::throwIfReached);
        } finally {
            // Thread.interrupted clears the flag so it does not reach later tests on the same
            // thread.
            Thread.interrupted();
        }
    }
}
