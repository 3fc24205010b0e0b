package androidx.startup;

/** The string resource whose value marks a component to initialise at start. */
final class c_2 {
    static final int a = R.string.androidx_startup;
}
