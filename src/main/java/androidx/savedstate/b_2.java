package androidx.savedstate;

public final class b_2 {

    // View id resource
    public static final int a = 2131231655;
}
