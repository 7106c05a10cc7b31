package cloud;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Waits for a reply of the server stand-in: the main looper runs what is due meanwhile (the
 * replies that are handed to the main thread), for 10 s at most.
 */
public final class Await {
    private Await() {
    }

    public static <T> T value(AtomicReference<T> reply) {
        long end = System.currentTimeMillis() + 10_000;
        while (reply.get() == null) {
            if (System.currentTimeMillis() > end) {
                fail("no reply");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return reply.get();
    }
}
