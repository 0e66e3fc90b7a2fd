/*
 * Acts as a Compose render function that draws no content. It either skips its group or, when
 * tracing is on, only records trace start and end events.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableBody implements Function2 {
    public static final ComposableBody INSTANCE = new ComposableBody();

    public final void render(Composer composer, int i) {
        // The low two bits of i carry Compose change flags. The value 2 together with an allowed
        // skip lets the whole group be skipped.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Key 249279563 is the same key ComposableHolder uses when wrapping this instance.
                ComposerKt.traceEventStart(
                    249279563,
                    i,
                    -1,
                    "com.core.team.telemedappointment.impl.presentation.doctor.ComposableSingletons$TelemedDoctorScreenKt.lambda-1.<anonymous> (TelemedDoctorScreen.kt:214)"
                );
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }

    @Override
    public Object invoke(Object object, Object object2) {
        // Adapts the untyped Function2 call; the second argument must be a Number, or the cast
        // fails.
        render((Composer) object, ((Number) object2).intValue());
        return Unit.INSTANCE;
    }
}
