/*
 * Keeps an ordered list of loader entries, each pairing two classes with a ModelLoaderFactory, and
 * builds ModelLoaders on request. buildModelLoader and getModelLoaders walk the list and build a
 * loader for each matching entry. Each entry sits in the pending set while its factory runs, so a
 * factory that calls back into the registry skips entries already being built. append,
 * buildModelLoader, getModelLoaders and getDataClasses synchronize on the registry. Java's
 * reentrant locks let such a callback from the same thread proceed.
 */
package app.core;

import androidx.core.util.Pools;

import com.bumptech.glide.Registry;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModelLoaderRegistry {
    public static final MultiLoaderFactory DEFAULT_FACTORY = new MultiLoaderFactory();
    /**
     * Shared loader returned when every match is still pending; it handles no model and builds
     * null load data.
     */
    public static final ModelLoader EMPTY_FACTORY = new EmptyLoaderFactory();

    public final MultiLoaderFactory factory;
    public final List entries;
    /**
     * Entries whose factory is building right now; the whole set is cleared whenever a build
     * throws.
     */
    public final Set pending;
    /**
     * Handed to MultiLoaderFactory whenever more than one loader matches.
     */
    public final Pools.Pool pool;

    public ModelLoaderRegistry(Pools.Pool pool) {
        this(pool, DEFAULT_FACTORY);
    }

    public ModelLoaderRegistry(Pools.Pool pool, MultiLoaderFactory factory) {
        this.entries = new ArrayList();
        this.pending = new HashSet();
        this.pool = pool;
        this.factory = factory;
    }

    public static ModelLoader emptyLoaderFactory() {
        return EMPTY_FACTORY;
    }

    public final void addEntry(Class modelClass, Class dataClass, ModelLoaderFactory factory, boolean insertFirst) {
        LoaderEntry entry = new LoaderEntry(modelClass, dataClass, factory);
        // A true flag appends at the end and false inserts at index 0. append passes true, so
        // later registrations are tried after earlier ones.
        entries.add(insertFirst ? entries.size() : 0, entry);
    }

    public synchronized void append(Class modelClass, Class dataClass, ModelLoaderFactory factory) {
        addEntry(modelClass, dataClass, factory, true);
    }

    /**
     * A factory may call back into this registry while it builds. Checks.checkProvided
     * then checks the result.
     */
    public final ModelLoader buildLoaderFactory(LoaderEntry entry) {
        return (ModelLoader) Checks.checkProvided(entry.factory.build(this));
    }

    public synchronized ModelLoader buildModelLoader(Class modelClass, Class dataClass) {
        try {
            List loaders = new ArrayList();
            boolean hasPending = false;

            for (LoaderEntry entry : (List<LoaderEntry>) entries) {
                // An entry already being built is skipped and remembered, so a recursive request
                // from its own factory cannot loop.
                if (pending.contains(entry)) {
                    hasPending = true;
                } else if (entry.handles(modelClass, dataClass)) {
                    // Marked pending around the build. If the factory throws, remove is skipped
                    // and the catch below clears the whole set.
                    pending.add(entry);
                    loaders.add(buildLoaderFactory(entry));
                    pending.remove(entry);
                }
            }

            // Two matches give one MultiModelLoader over both, and one match returns that loader
            // as is. No match with a skipped pending entry returns EMPTY_FACTORY; no match
            // otherwise throws NoModelLoaderAvailableException.
            if (loaders.size() > 1) {
                return factory.build(loaders, pool);
            } else if (loaders.size() == 1) {
                return (ModelLoader) loaders.get(0);
            } else if (hasPending) {
                return emptyLoaderFactory();
            } else {
                throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
            }
        } catch (Throwable t) {
            pending.clear();
            throw t;
        }
    }

    public synchronized List getModelLoaders(Class modelClass) {
        try {
            List loaders = new ArrayList();

            for (LoaderEntry entry : (List<LoaderEntry>) entries) {
                if (pending.contains(entry)) {
                    continue;
                }

                // Matches on the first class alone. Unlike buildModelLoader, skipped pending
                // entries leave no trace, and no match returns an empty list rather than throwing.
                if (entry.handlesDataClass(modelClass)) {
                    pending.add(entry);
                    loaders.add(buildLoaderFactory(entry));
                    pending.remove(entry);
                }
            }

            return loaders;
        } catch (Throwable t) {
            pending.clear();
            throw t;
        }
    }

    public synchronized List getDataClasses(Class modelClass) {
        List dataClasses = new ArrayList();

        for (LoaderEntry entry : (List<LoaderEntry>) entries) {
            // Collects each matching entry's second class once, in registration order; the
            // contains check keeps duplicates out.
            if (!dataClasses.contains(entry.resourceClass) && entry.handlesDataClass(modelClass)) {
                dataClasses.add(entry.resourceClass);
            }
        }

        return dataClasses;
    }

    public static class MultiLoaderFactory {
        public MultiModelLoader build(List loaders, Pools.Pool pool) {
            return new MultiModelLoader(loaders, pool);
        }
    }

    /**
     * Stores the first constructor argument as dataClass and the second as resourceClass; addEntry
     * passes its modelClass first and its dataClass second.
     */
    public static class LoaderEntry {
        public final Class dataClass;
        public final ModelLoaderFactory factory;
        public final Class resourceClass;

        public LoaderEntry(Class dataClass, Class resourceClass, ModelLoaderFactory factory) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.factory = factory;
        }

        public boolean handles(Class dataClass, Class resourceClass) {
            // For example, an entry for (Object, InputStream) handles (String, InputStream),
            // because both isAssignableFrom checks pass, but not (String, File).
            return handlesDataClass(dataClass) && this.resourceClass.isAssignableFrom(resourceClass);
        }

        public boolean handlesDataClass(Class dataClass) {
            return this.dataClass.isAssignableFrom(dataClass);
        }
    }

    public static class EmptyLoaderFactory implements ModelLoader {
        @Override
        public ModelLoader.LoadData buildLoadData(Object model, int width, int height, Options options) {
            return null;
        }

        @Override
        public boolean handles(Object model) {
            return false;
        }
    }
}
