/*
 * Abstract Completable that holds its upstream source; a null source makes
 * ObjectHelper.requireNonNull throw a NullPointerException.
 */
package app.core;

public abstract class SourceWrapper extends CompletableBase {
    public final CompletableBase source;

    public SourceWrapper(CompletableBase source) {
        this.source = (CompletableBase) io.reactivex.internal.functions.ObjectHelper.requireNonNull(source, "source is null");
    }
}
