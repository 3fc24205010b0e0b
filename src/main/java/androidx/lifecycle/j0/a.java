package androidx.lifecycle.j0;

public final class a {
    // View id resource
    public static final int a = 2131231653;
}
