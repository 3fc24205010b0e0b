package androidx.lifecycle.k0;

public final class e_2 {

    // View id resource
    public static final int a = 2131231656;
}
