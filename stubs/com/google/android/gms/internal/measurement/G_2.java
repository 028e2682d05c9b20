// Stand-in for Play services' measurement bundle receiver, under its obfuscated name: a task delivers one Bundle
// (its answer under "r"), and the caller waits for it up to a timeout.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public final class G_2 {
    private Bundle bundle;
    private boolean done;

    /** Delivers the answer and wakes the waiting caller. */
    public synchronized void e(Bundle answer) {
        bundle = answer;
        done = true;
        notifyAll();
    }

    /** The delivered Bundle, or null when none comes within ms. */
    public synchronized Bundle f(long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            for (long left = ms; !done && left > 0; left = end - System.currentTimeMillis()) wait(left);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return bundle;
    }

    public String d(long ms) {
        return (String) H(String.class, f(ms));
    }

    /** The answer "r" if it is of the given type, else null. */
    public static Object H(Class<?> type, Bundle answer) {
        Object value = answer == null ? null : answer.get("r");
        return type.isInstance(value) ? value : null;
    }
}
