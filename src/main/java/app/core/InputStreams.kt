/*
 * Wraps a blocking InputStream as a ByteReadChannel whose reads run on the given coroutine
 * context, which defaults to the IO dispatcher.
 */
package app.core

import java.io.InputStream
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

// The pool is accepted but not used.
internal fun InputStream.toReadChannel(
    context: CoroutineContext = Dispatchers.IO,
    pool: DisposableHandle = DisposablesContainer.getDisposableHandle(),
): ByteReadChannel {
    return SourceReadChannel(InputStreamSources.from(this), context)
}
