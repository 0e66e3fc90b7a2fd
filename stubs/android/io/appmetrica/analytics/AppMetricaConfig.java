// Stand-in for AppMetrica's activation settings (see AppMetrica.java): the API key only.
package io.appmetrica.analytics;

public final class AppMetricaConfig {
    public final String apiKey;

    private AppMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String apiKey;

        Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        /**
         * Builds a config holding only the API key; the library's config carries more settings.
         */
        public AppMetricaConfig build() {
            return new AppMetricaConfig(apiKey);
        }
    }
}
