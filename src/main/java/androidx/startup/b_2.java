package androidx.startup;

import android.content.Context;

import java.util.List;

/** A component that a.java initialises at start: a(Context) creates it after its dependencies. */
public interface b_2<T> {

    T a(Context context);

    List<Class<? extends b_2<?>>> dependencies();
}
