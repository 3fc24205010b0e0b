/*
 * Runs app-startup initializers once per process and caches their results. discoverAndInitialize
 * reads the meta-data of the InitializationProvider entry in the package manifest. It collects
 * every key whose value equals the androidx_startup string and whose class implements Initializer,
 * then initializes each one. doInitialize builds an instance through its no-argument constructor,
 * first initializes the classes its dependencies() lists, then calls create with the application
 * context and caches the result in mInitialized, so a class shared by several initializers runs
 * once. initializeComponent offers the same path on demand, serialized on sLock.
 */
package androidx.startup;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;

import androidx.tracing.Trace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class a {

    /**
     * Guards creation of the single instance in getInstance and each on-demand call through
     * doInitialize(Class).
     */
    private static final Object sLock = new Object();
    /**
     * volatile so a thread that sees a non-null value in the unlocked check of getInstance also
     * sees the fully constructed object.
     */
    private static volatile a sInstance;

    /**
     * Holds the classes found through manifest meta-data; classes created through
     * initializeComponent are never added here.
     */
    final Set<Class<? extends Initializer<?>>> mDiscovered;

    /**
     * Maps each initializer class to the value its create returned; a null result is stored too,
     * so containsKey rather than get decides whether create has run.
     */
    final Map<Class<?>, Object> mInitialized;

    // Long-lived reference to the application context
    final Context mContext;

    a(Context context) {
        // Keeping the application context means this process-wide instance never holds on to an
        // activity or service passed in by a caller.
        this.mContext = context.getApplicationContext();
        this.mDiscovered = new HashSet<>();
        this.mInitialized = new HashMap<>();
    }

    /**
     * The context of the first call wins; later calls return the same instance whatever context
     * they pass.
     */
    public static a getInstance(Context context) {
        // Double check locking.
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new a(context);
                }
            }
        }
        return sInstance;
    }

    void discoverAndInitialize() {
        try {
            Trace.beginSection("Startup");
            ComponentName provider = new ComponentName(mContext.getPackageName(),
                    InitializationProvider.class.getName());
            PackageManager packageManager = mContext.getPackageManager();
            // GET_META_DATA is needed for providerInfo.metaData to be filled in; a missing
            // provider entry surfaces as StartupException.
            ProviderInfo providerInfo = packageManager.getProviderInfo(provider,
                    PackageManager.GET_META_DATA);
            Bundle metadata = providerInfo.metaData;
            discoverAndInitialize(metadata);
        } catch (PackageManager.NameNotFoundException exception) {
            throw new StartupException(exception);
        }
        finally {
            // endSection runs in finally, so the Startup section is closed even when discovery
            // throws.
            Trace.endSection();
        }
    }

    void discoverAndInitialize(Bundle metadata) {
        String startup = mContext.getString(R.string.androidx_startup);
        // With no meta-data there is nothing to discover, and mDiscovered stays as it was.
        if (metadata != null) {
            try {
                // One initializing set serves the whole loop; each successful doInitialize removes
                // every class it added, so the set is empty again between components.
                Set<Class<?>> initializing = new HashSet<>();
                Set<String> keys = metadata.keySet();
                for (String key : keys) {
                    String value = metadata.getString(key, null);
                    // Only keys whose value matches the string resource count; a key naming a
                    // non-Initializer class is skipped, while one naming a class that cannot be
                    // loaded aborts discovery with StartupException.
                    if (startup.equals(value)) {
                        Class<?> clazz = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(clazz)) {
                            this.mDiscovered.add((Class<? extends Initializer<?>>) clazz);
                        }
                    }
                }

                Iterator<Class<? extends Initializer<?>>> iterator =
                        mDiscovered.iterator();
                while (iterator.hasNext()) {
                    Class<? extends Initializer<?>> component = iterator.next();
                    doInitialize(component, initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new StartupException(exception);
            }
        }
    }

    private <T> T doInitialize(
            Class<? extends Initializer<?>> component,
            Set<Class<?>> initializing) {
        boolean isTracingEnabled = Trace.isEnabled();
        try {
            if (isTracingEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // A class still in initializing has been reached again through its own dependency
            // chain. Example: A lists B and B lists A; A is added, B is added, B's dependency A is
            // found here and this throws, reaching the caller wrapped in StartupException by each
            // enclosing catch.
            if (initializing.contains(component)) {
                String message = String.format("Cannot initialize %s. Cycle detected.",
                        component.getName()
                );
                throw new IllegalStateException(message);
            }
            Object result;
            if (!mInitialized.containsKey(component)) {
                initializing.add(component);
                try {
                    Object instance = component.getDeclaredConstructor().newInstance();
                    Initializer<?> initializer = (Initializer<?>) instance;
                    List<Class<? extends Initializer<?>>> dependencies =
                            initializer.dependencies();

                    // Dependencies are created before create is called, so they are already cached
                    // when this initializer runs; ones already in mInitialized are skipped.
                    if (!dependencies.isEmpty()) {
                        for (Class<? extends Initializer<?>> clazz : dependencies) {
                            if (!mInitialized.containsKey(clazz)) {
                                doInitialize(clazz, initializing);
                            }
                        }
                    }
                    result = initializer.create(mContext);
                    // Removed only after create returns, so the class stays marked as in progress
                    // for its whole dependency walk.
                    initializing.remove(component);
                    mInitialized.put(component, result);
                } catch (Throwable throwable) {
                    throw new StartupException(throwable);
                }
            } else {
                result = mInitialized.get(component);
            }
            return (T) result;
        } finally {
            Trace.endSection();
        }
    }

    <T> T doInitialize(Class<? extends Initializer<?>> component) {
        // The lock serializes on-demand initialization, so two threads asking for the same class
        // never both run its create.
        synchronized (sLock) {
            Object result = mInitialized.get(component);
            // A cached non-null value returns at once; a cached null falls through to the private
            // overload, whose containsKey check returns it without running create again.
            if (result != null) {
                return (T) result;
            } else {
                return doInitialize(component, new HashSet<Class<?>>());
            }
        }
    }

    public <T> T initializeComponent(Class<? extends Initializer<T>> clazz) {
        return doInitialize(clazz);
    }

    /**
     * True only for classes listed in the manifest meta-data and collected by
     * discoverAndInitialize.
     */
    public boolean isEagerlyInitialized(Class<? extends Initializer<?>> clazz) {
        return mDiscovered.contains(clazz);
    }
}
