/*
 * Writes the web screen fragment's injected fields directly: its view model factory and its
 * analytics bridge.
 */
package app.core;

/** Sets the web screen fragment's injected fields. */
public final class WebScreenInjector {
    private WebScreenInjector() {
    }

    public static void injectViewModelFactory(WebScreenFragment instance,
            WebScreenPresenter.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectEventLogger(WebScreenFragment instance, AnalyticsBridge analyticsBridge) {
        // The event logger goes into the fragment's analyticsJavaScript field.
        instance.analyticsJavaScript = analyticsBridge;
    }
}
