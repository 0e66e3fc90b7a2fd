/*
 * Wires the guarantee letters screen. A Builder takes one GuaranteeDocumentsDependencies, build()
 * wraps it, and configure() sets the fragment's viewModelFactory and localeProvider fields. The
 * factory is a no-argument lambda that reads every dependency only when invoked. Each read goes
 * through Checks.requireNonNullFromComponent, so a getter's result is checked when the view model
 * is made, not at configure().
 */
package app.core;

import java.util.List;

/**
 * The guarantee letters' component, generated-style: the screen gets its view model's factory and
 * the locale over the GuaranteeDocumentsDependencies.
 */
public final class DaggerDocumentsComponent {
    private DaggerDocumentsComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private GuaranteeDocumentsDependencies documentsDependencies;

        private Builder() {
        }

        public Builder documentsDependencies(GuaranteeDocumentsDependencies documentsDependencies) {
            // The argument passes through Checks.requireNonNull before it is stored; returning
            // this lets calls chain.
            this.documentsDependencies = (GuaranteeDocumentsDependencies) Checks.requireNonNull(documentsDependencies);
            return this;
        }

        public DocumentsComponent build() {
            // The field is set only by documentsDependencies(), which must therefore come before
            // build().
            Checks.checkBuilderRequirement(documentsDependencies, GuaranteeDocumentsDependencies.class);
            return new DocumentsComponentImpl(documentsDependencies);
        }
    }

    private static final class DocumentsComponentImpl implements DocumentsComponent {
        private final GuaranteeDocumentsDependencies d;

        private DocumentsComponentImpl(GuaranteeDocumentsDependencies d) {
            this.d = d;
        }

        /** Each call builds a new view model over the dependencies. */
        @SuppressWarnings("unchecked")
        private GuaranteeLetterViewModel.Factory guaranteeLetterViewModelFactory() {
            // Only GuaranteeLetterUiModelMapper is built here; the other arguments come from d.
            // The list from d.items() is cast unchecked to List<ErrorHandler>.
            return () -> new GuaranteeLetterViewModel(
                    Checks.requireNonNullFromComponent(d.getGuaranteeLetterRepository()),
                    Checks.requireNonNullFromComponent(d.getFileStorage()),
                    Checks.requireNonNullFromComponent(d.getSystemMessageNotifier()),
                    Checks.requireNonNullFromComponent(d.getResourcesProvider()),
                    Checks.requireNonNullFromComponent(d.getNonFatalExceptionsLogger()),
                    Checks.requireNonNullFromComponent(d.getPerformanceTracker()),
                    Checks.requireNonNullFromComponent(d.getLocaleProvider()),
                    new GuaranteeLetterUiModelMapper(),
                    Checks.requireNonNullFromComponent(d.getLaunchStarter()),
                    Checks.requireNonNullFromComponent(d.getAnalyticsProvider()),
                    Checks.requireNonNullFromComponent(d.router()),
                    (List<ErrorHandler>) Checks.requireNonNullFromComponent(d.items()));
        }

        @Override
        public void configure(GuaranteeDocumentsFragment instance) {
            instance.viewModelFactory = guaranteeLetterViewModelFactory();
            // The fragment's locale provider is read from d now, at configure time. The view
            // model's locale provider comes from the same getter, but only when the factory runs.
            instance.localeProvider = Checks.requireNonNullFromComponent(d.getLocaleProvider());
        }
    }
}
