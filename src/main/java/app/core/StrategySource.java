package app.core;

/**
 * The screens a start flow may open: its usual one, a fallback, and one that does nothing.
 */
public interface StrategySource {
    ButtonItem getDefaultStrategy();

    ButtonItem getFallbackStrategy();

    ButtonItem getNoopStrategy();
}
