/*
 * Builds a component backed by DocumentsDependencies that fills two document screens with
 * view-model factories. The constructor calls initProviders once. initProviders creates one
 * provider per dependency, feeds them to two holders and wraps each holder in a factory provider.
 * handleState and handleEvent then pull from those wrapped providers. Providers must be assigned
 * before the holders that take them, because create receives the field values as they are at that
 * moment.
 */
package app.core;

import java.util.List;

/**
 * Wires the document screens. ComponentBuilder collects one DocumentsDependencies and build turns
 * it into a ComponentImpl.
 */
public abstract class ComponentFactory7 {
    /**
     * Returns a new builder on each call; builders share no state.
     */
    public static ComponentBuilder builder() {
        return new ComponentBuilder();
    }

    public static final class ComponentBuilder {
        public DocumentsDependencies component;

        public ComponentBuilder() {}

        /**
         * Checks.requireBuilder receives the stored dependencies before construction, so
         * documentsDependencies must be called first. Calling build again yields another
         * ComponentImpl over the same dependencies.
         */
        public DocumentsComponent2 build() {
            Checks.requireBuilder(component, DocumentsDependencies.class);
            return new ComponentImpl(component);
        }

        public ComponentBuilder documentsDependencies(DocumentsDependencies component) {
            // Checks.checkNotNull wraps the argument before it is stored; returning this lets the
            // call chain straight into build.
            this.component = Checks.checkNotNull(component);
            return this;
        }
    }

    public static final class ComponentImpl implements DocumentsComponent2 {
        public final ComponentImpl self = this;

        /**
         * Filled only by initProviders, in the order written there. ctxProviderA supplies the
         * DocumentsRepository and ctxProviderB supplies the LaunchStarter.
         */
        public Provider ctxProviderA;
        public Provider resourcesProvider;
        public Provider analyticsProvider;
        public Provider ctxProviderB;
        public Provider filesRepositoryProvider;
        public DocumentEditHolder documentEditHolder;
        public Provider documentEditProvider;
        public Provider routerProvider;
        public DocumentDownloadHolder documentDownloadHolder;
        public Provider documentDownloadProvider;
        public Provider systemMessageNotifierProvider;
        public Provider listProvider;

        /**
         * Wiring runs once here; later injections reuse these same provider objects.
         */
        public ComponentImpl(DocumentsDependencies component) {
            initProviders(component);
        }

        @Override
        public void handleState(CreateDocumentFragment fragment) {
            // A CreateDocumentFragment gets the edit factory from documentEditProvider.
            injectFragment(fragment);
        }

        @Override
        public void handleEvent(DocumentInfoFragment fragment) {
            // A DocumentInfoFragment gets the download factory from documentDownloadProvider.
            injectActivity(fragment);
        }

        public final void initProviders(DocumentsDependencies component) {
            // Leaf providers come first; each one only stores the dependencies object, so creating
            // it reads nothing yet.
            ctxProviderA = new DocumentsRepositoryProvider(component);

            filesRepositoryProvider = new FilesRepositoryProvider(component);

            resourcesProvider = new ResourcesProviderProvider(component);

            analyticsProvider = new AnalyticsProviderProvider(component);

            ctxProviderB = new CtxProviderBImpl(component);

            routerProvider = new RouterProviderImpl(component);

            listProvider = new ListProviderImpl(component);

            // Takes seven providers in this order: documents repository, files repository,
            // resources, analytics, launch starter, router and list. Moving any assignment above
            // below this call would pass null here.
            documentEditHolder = DocumentEditHolder.create(
                    ctxProviderA,
                    filesRepositoryProvider,
                    resourcesProvider,
                    analyticsProvider,
                    ctxProviderB,
                    routerProvider,
                    listProvider
            );

            documentEditProvider = DocumentEditProviderFactory.create(documentEditHolder);

            // Only the download holder takes this provider, so it must stay above that holder's
            // creation.
            systemMessageNotifierProvider = new SystemMessageNotifierProviderImpl(component);

            // Shares the files, resources, analytics, launch starter, router and list providers
            // with the edit holder, and takes the message notifier in place of the documents
            // repository.
            documentDownloadHolder = DocumentDownloadHolder.create(
                    filesRepositoryProvider,
                    systemMessageNotifierProvider,
                    resourcesProvider,
                    analyticsProvider,
                    ctxProviderB,
                    routerProvider,
                    listProvider
            );

            documentDownloadProvider = DocumentDownloadProviderFactory.create(documentDownloadHolder);
        }

        public final CreateDocumentFragment injectFragment(CreateDocumentFragment fragment) {
            // The provider result is cast to DocumentEditViewModel.Factory; a provider yielding
            // another type throws ClassCastException here.
            DocumentEditInjector.inject(fragment, (DocumentEditViewModel.Factory) documentEditProvider.get());
            return fragment;
        }

        public final DocumentInfoFragment injectActivity(DocumentInfoFragment activity) {
            // The provider result is cast to DocumentDownloadViewModel.DownloadViewModelFactory
            // before DocumentInfoInjector stores it on the fragment.
            DocumentInfoInjector.inject(activity, (DocumentDownloadViewModel.DownloadViewModelFactory) documentDownloadProvider.get());
            return activity;
        }

        /**
         * Each nested provider re-reads its dependency from DocumentsDependencies on every get()
         * through Checks.checkProvided. Nothing is cached at this level.
         */
        public static final class DocumentsRepositoryProvider implements Provider {
            public final DocumentsDependencies component;

            public DocumentsRepositoryProvider(DocumentsDependencies component) {
                this.component = component;
            }

            @Override
            public DocumentsRepository get() {
                return Checks.checkProvided(component.documentsRepository());
            }
        }

        public static final class FilesRepositoryProvider implements Provider {
            public final DocumentsDependencies component;

            public FilesRepositoryProvider(DocumentsDependencies component) {
                this.component = component;
            }

            @Override
            public FilesRepository get() {
                return Checks.checkProvided(component.filesRepository());
            }
        }

        public static final class ResourcesProviderProvider implements Provider {
            public final DocumentsDependencies component;

            public ResourcesProviderProvider(DocumentsDependencies component) {
                this.component = component;
            }

            @Override
            public ResourcesProvider get() {
                return Checks.checkProvided(component.resourcesProvider());
            }
        }

        public static final class AnalyticsProviderProvider implements Provider {
            public final DocumentsDependencies component;

            public AnalyticsProviderProvider(DocumentsDependencies component) {
                this.component = component;
            }

            @Override
            public AnalyticsProvider get() {
                return Checks.checkProvided(component.analyticsProvider());
            }
        }

        /**
         * Supplies the LaunchStarter that ctxProviderB hands to both holders.
         */
        public static final class CtxProviderBImpl implements Provider {
            public final DocumentsDependencies component;

            public CtxProviderBImpl(DocumentsDependencies component) {
                this.component = component;
            }

            @Override
            public LaunchStarter get() {
                return Checks.checkProvided(component.launchStarter());
            }
        }

        public static final class RouterProviderImpl implements Provider {
            public final DocumentsDependencies component;

            public RouterProviderImpl(DocumentsDependencies component) {
                this.component = component;
            }

            @Override
            public ScreenRouter get() {
                return Checks.checkProvided(component.router());
            }
        }

        /**
         * Supplies the List from items(); both holders take it as their last argument.
         */
        public static final class ListProviderImpl implements Provider {
            public final DocumentsDependencies component;

            public ListProviderImpl(DocumentsDependencies component) {
                this.component = component;
            }

            @Override
            public List get() {
                return Checks.checkProvided(component.items());
            }
        }

        /**
         * Among the wiring here, only the download holder takes this provider.
         */
        public static final class SystemMessageNotifierProviderImpl implements Provider {
            public final DocumentsDependencies component;

            public SystemMessageNotifierProviderImpl(DocumentsDependencies component) {
                this.component = component;
            }

            @Override
            public SystemMessageNotifier get() {
                return Checks.checkProvided(component.systemMessageNotifier());
            }
        }
    }
}
