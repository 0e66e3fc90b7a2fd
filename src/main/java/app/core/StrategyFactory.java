/*
 * Returns, for the default, fallback and no-op strategies, the INSTANCE field of FragmentRoute,
 * TrackerStartScreen and ScreenKey, in that order.
 */
package app.core;

public final class StrategyFactory implements StrategySource {
    @Override
    public ButtonItem getDefaultStrategy() {
        return FragmentRoute.INSTANCE;
    }

    @Override
    public ButtonItem getFallbackStrategy() {
        return TrackerStartScreen.INSTANCE;
    }

    @Override
    public ButtonItem getNoopStrategy() {
        return ScreenKey.INSTANCE;
    }
}
