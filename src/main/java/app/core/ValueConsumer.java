package app.core;

/**
 * Receives one value per call. It may throw; callers catch what it throws and route it as an
 * error.
 */
public interface ValueConsumer {
    void accept(Object value) throws Exception;
}
