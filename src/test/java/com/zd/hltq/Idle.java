package com.zd.hltq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, for work that comes back from the app's network threads. */
public final class Idle {
    private Idle() {}

    public static boolean until(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            LockSupport.parkNanos(5_000_000L);
        }
        return false;
    }
}
