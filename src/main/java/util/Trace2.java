package util;

import android.os.Trace;

/**
 * Trace sections around the effects' draw and frame work, handed to android.os.Trace. Each
 * beginSection must be paired with an endSection on the same thread.
 */
public abstract class Trace2 {

    /**
     * Sections nest; endSection closes the most recent open one on this thread.
     */
    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
