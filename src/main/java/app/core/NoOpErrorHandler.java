package app.core;

public final class NoOpErrorHandler extends ErrorHandlerBase {
    public NoOpErrorHandler(ChatJob c) {
        super(c);
    }

    @Override
    public boolean shouldSuppress(Throwable error) {
        return false;
    }
}
