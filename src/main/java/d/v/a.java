package d.v;

import androidx.tracing.Trace;

/** Trace sections as androidx/startup/a.java calls them. */
public final class a {

    public static void a(String label) {
        Trace.beginSection(label);
    }

    public static void b() {
        Trace.endSection();
    }

    public static boolean d() {
        return Trace.isEnabled();
    }
}
