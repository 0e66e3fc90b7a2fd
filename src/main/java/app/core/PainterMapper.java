/*
 * Derives a crossfade PainterState from a change between two image states. A state is produced
 * only when the new state is Success or Error and its request resolves to a CrossfadeTransition.
 * Any other case returns null.
 */
package app.core;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.ContentScale;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public abstract class PainterMapper {

    /**
     * Target handed to the transition factory. It reports no drawable and throws if asked for its
     * view.
     */
    public static final DrawableViewTarget emptyState = new DrawableViewTarget() {
        @Override
        public Drawable getDrawable() {
            return null;
        }

        @Override
        public View getView() {
            throw new UnsupportedOperationException();
        }
    };

    public static final PainterState createPainterState(
            final ImageResource2.State oldState,
            final ImageResource2.State newState,
            final ContentScale contentScale) {
        RequestHolder requestHolder;
        if (newState instanceof ImageResource2.State.Success) {
            requestHolder = ((ImageResource2.State.Success) newState).getRequestHolder();
        } else if (newState instanceof ImageResource2.State.Error) {
            requestHolder = ((ImageResource2.State.Error) newState).getRequestHolder();
        } else {
            return null;
        }

        final Transition transition = ImageLoaderProvider.forRequest(requestHolder.getRequest())
                .transform(emptyState, requestHolder);
        if (transition instanceof CrossfadeTransition) {

            final CrossfadeTransition crossfadeTransition = (CrossfadeTransition) transition;

            final Painter oldPainter = oldState.getPainter();
            // The fade starts from the old painter only when the old state was Loading; otherwise
            // it starts from nothing.
            final Painter startPainter = oldState instanceof ImageResource2.State.Loading
                    ? oldPainter
                    : null;

            final Painter endPainter = newState.getPainter();
            // For example, a crossfade of 300 milliseconds becomes a Duration of 300 ms.
            final long duration = DurationKt.toDuration(
                    crossfadeTransition.getDurationMillis(),
                    DurationUnit.MILLISECONDS
            );

            // The fade-in is skipped only for a MemoryCacheRequest that hit the memory cache.
            // Every other request, including those that are not a MemoryCacheRequest, fades in.
            final boolean requireFadeInAnimation = !(requestHolder instanceof MemoryCacheRequest)
                    || !((MemoryCacheRequest) requestHolder).isMemoryCacheHit();

            return new PainterState(startPainter, endPainter, contentScale, duration, null,
                    requireFadeInAnimation, crossfadeTransition.getPreferExactIntrinsicSize(), 16,
                    null);
        }

        return null;
    }

}
