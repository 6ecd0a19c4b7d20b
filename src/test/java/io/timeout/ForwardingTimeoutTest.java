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
        assertSame(delegate, forwarding.timeout(2, TimeUnit.SECONDS));
        assertEquals(2000000000L, delegate.D_());
        assertEquals(2000000000L, forwarding.D_());
        long deadline = System.nanoTime() + TimeUnit.HOURS.toNanos(1);
        assertSame(delegate, forwarding.a(deadline));
        assertTrue(forwarding.hasDeadline());
        assertEquals(deadline, forwarding.d());
        forwarding.throwIfReached();
        assertSame(delegate, forwarding.F_());
        assertEquals(0, delegate.D_());
        assertSame(delegate, forwarding.f());
        assertFalse(delegate.hasDeadline());
        assertThrows(IllegalStateException.class, forwarding::d);
    }

    @Test
    public void aNullDelegateIsRefusedAndSetDelegateSwapsIt() {
        assertThrows(IllegalArgumentException.class, () -> new ForwardingTimeout(null));
        assertThrows(IllegalArgumentException.class, () -> forwarding.setDelegate(null));
        Timeout other = new Timeout();
        assertSame(forwarding, forwarding.setDelegate(other));
        forwarding.timeout(1, TimeUnit.MILLISECONDS);
        assertEquals(1000000L, other.D_());
        assertEquals(0, delegate.D_());
    }

    @Test
    public void aPassedDeadlineOrAnInterruptStopsTheCaller() {
        forwarding.a(System.nanoTime() - 1);
        assertThrows(InterruptedIOException.class, forwarding::throwIfReached);
        forwarding.f();
        Thread.currentThread().interrupt();
        try {
            assertThrows(InterruptedIOException.class, forwarding::throwIfReached);
        } finally {
            Thread.interrupted();
        }
    }
}
