package androidx.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class a {

    private static final Object b = new Object();
    private static volatile a a_4;

    final Set<Class<? extends b_2<?>>> d_4;

    final Map<Class<?>, Object> c;

    // Long-lived reference to the application context
    final Context e;

    a(Context context) {
        this.e = context.getApplicationContext();
        this.d_4 = new HashSet<>();
        this.c = new HashMap<>();
    }

    public static a e(Context context) {
        // Double check locking.
        if (a_4 == null) {
            synchronized (b) {
                if (a_4 == null) {
                    a_4 = new a(context);
                }
            }
        }
        return a_4;
    }

    void a() {
        try {
            d.v.a.a("Startup");
            ComponentName provider = new ComponentName(e.getPackageName(),
                    InitializationProvider.class.getName());
            PackageManager packageManager = e.getPackageManager();
            ProviderInfo providerInfo = packageManager.getProviderInfo(provider,
                    PackageManager.GET_META_DATA);
            Bundle metadata = providerInfo.metaData;
            b(metadata);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new StartupException(exception);
        }
        finally {
            d.v.a.b();
        }
    }

    void b(Bundle metadata) {
        String startup = e.getString(c_2.a);
        if (metadata != null) {
            try {
                Set<Class<?>> initializing = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    if (startup.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        if (b_2.class.isAssignableFrom(clazz)) {
                            this.d_4.add((Class<? extends b_2<?>>) clazz);
                        }
                    }
                }

                Iterator<Class<? extends b_2<?>>> iterator =
                        d_4.iterator();
                while (iterator.hasNext()) {
                    Class<? extends b_2<?>> component = iterator.next();
                    d(component, initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    private <T> T d(
            Class<? extends b_2<?>> component,
            Set<Class<?>> initializing) {
        boolean isTracingEnabled = d.v.a.d();
        try {
            if (isTracingEnabled) {
                d.v.a.a(component.getSimpleName());
            }
            if (initializing.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.",
                        component.getName()
                );
                throw new IllegalStateException(message);
            }
            Object result;
            if (!c.containsKey(component)) {
                initializing.add(component);
                try {
                    Object instance = component.getDeclaredConstructor().newInstance();
                    b_2<?> initializer = (b_2<?>) instance;
                    List<Class<? extends b_2<?>>> dependencies =
                            initializer.dependencies();

                    if (!dependencies.isEmpty()) {
                        for (Class<? extends b_2<?>> clazz : dependencies) {
                            if (!c.containsKey(clazz)) {
                                d(clazz, initializing);
                            }
                        }
                    }
                    result = initializer.a(e);
                    initializing.remove(component);
                    c.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = c.get(component);
            }
            return (T) result;
        } finally {
            d.v.a.b();
        }
    }

    <T> T c(Class<? extends b_2<?>> component) {
        synchronized (b) {
            Object result = c.get(component);
            if (result != null) {
                return (T) result;
            } else {
                return d(component, new HashSet<Class<?>>());
            }
        }
    }

    public <T> T f(Class<? extends b_2<T>> clazz) {
        return c(clazz);
    }

    public boolean g(Class<? extends b_2<?>> clazz) {
        return d_4.contains(clazz);
    }
}
