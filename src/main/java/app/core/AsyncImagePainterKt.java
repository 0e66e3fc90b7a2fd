/*
 * Builds and remembers an image painter inside a Compose composition. Optional arguments whose bit
 * is set in changedx1 are replaced by defaults. The image loader comes from the composition's
 * local Android context. The work is handed to AsyncImagePainters.remember, wrapped in trace
 * events when tracing is active.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.jvm.functions.Function1;

public abstract class AsyncImagePainterKt {
    /**
     * Remembers a painter for {@code model} that uses the image loader of the local context.
     * Bits set in {@code changedx1} select the default values of the optional arguments.
     */
    public static ImageResource2 rememberAsyncImagePainter(Object model
        , Function1 transform
        , Function1 onState
        , ContentScale contentScale
        , int filterQuality
        , Composer composer
        , int changed
        , int changedx1) {
        // Bit 1 (value 2) marks transform as not passed, and bits 2, 3 and 4 do the same for
        // onState, contentScale and filterQuality. So changedx1 = 2 | 8 resets only transform and
        // contentScale.
        if ((changedx1 &  2/* 0b000010 */) != 0)
            transform = ImageResource2.Companion.getDefaultTransform();
        if ((changedx1 &  4/* 0b000100 */) != 0) {
            onState = null;
        }
        if ((changedx1 &  8/* 0b001000 */) != 0)
            contentScale = ContentScale.Companion_2.getFit();
        if ((changedx1 & 16/* 0b010000 */) != 0)
            filterQuality = DrawScope.Companion_2.getDefaultFilterQuality_f_v9h1I();

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventStart((int) -1093003120, (int) changed, (int) -1, "coil3.compose.rememberAsyncImagePainter " + ("(SingletonAsyncImagePainter.kt:76)"));

        // consume reads the LocalContext composition local, so the loader follows whichever
        // context the composition provides.
        ComponentRegistryScope componentRegistry = SingletonImageLoaders.get(
                composer.consume(AndroidCompositionLocals_androidKt.getLocalContext()));
        ImageResource2 painter = AsyncImagePainters.remember(
                model
                , componentRegistry
                , transform
                , onState
                , contentScale
                , filterQuality
                , composer
                , ((changed << 3 ) &  896) | ((changed << 3 ) & 7168)
                | ((changed << 3 ) & 57344) | ((changed << 3 ) & 458752) | (changed & 14)
                , 0);

        if (ComposerKt.isTraceInProgress())
            ComposerKt.traceEventEnd();

        return painter;
    }
}
