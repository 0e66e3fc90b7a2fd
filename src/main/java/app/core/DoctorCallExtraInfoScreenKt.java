/*
 * A composable screen that shows a Scaffold with a small toolbar, the theme's background as
 * container color and a fixed extra-info body. The toolbar's back action is onBack. It follows the
 * Compose calling convention. The changed bitmask says which arguments are known to be the same or
 * different, and defaults marks the omitted arguments. The body is skipped when nothing changed
 * and the composer allows skipping. After the group ends, the screen registers recompose so the
 * runtime can run it again with the same arguments.
 */
package app.core;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public abstract class DoctorCallExtraInfoScreenKt {
   public static final void DoctorCallExtraInfoScreen(Modifier modifier, Function0 onBack, Composer composer, int changed, int defaults) {
      int dirty = changed;
      Composer restartComposer = composer.startRestartGroup(1090390681);
      int modifierDefaulted = defaults & 1;
      Modifier currentModifier;
      // Bit 0 of defaults means modifier was omitted. Its two-bit slot in dirty (mask 6) is then
      // filled, so the composer is never asked to compare it.
      if (modifierDefaulted != 0) {
         dirty = changed | 6;
         currentModifier = modifier;
      } else if ((changed & 6) == 0) {
         currentModifier = modifier;
         dirty = (restartComposer.changed(modifier) ? 4 : 2) | changed;
      } else {
         currentModifier = modifier;
      }

      int onBackDefaulted = defaults & 2;
      Function0 currentOnBack;
      // Bit 1 of defaults (value 2) means onBack was omitted. Its slot (mask 48) is handled the
      // same way: 32 marks it as changed and 16 as unchanged.
      if (onBackDefaulted != 0) {
         dirty |= 48;
         currentOnBack = onBack;
      } else if ((changed & 48) == 0) {
         currentOnBack = onBack;
         dirty |= restartComposer.changedInstance(onBack) ? 32 : 16;
      } else {
         currentOnBack = onBack;
      }

      // Mask 19 covers bit 0, the force bit, plus the low bit of each slot. For example, both
      // arguments unchanged gives 2 | 16 = 18, so the body can be skipped. If modifier changed, 4
      // | 16 = 20, and 20 & 19 = 16 is not 18, so the body runs.
      if ((dirty & 19) == 18 && restartComposer.getSkipping()) {
         restartComposer.skipToGroupEnd();
      } else {
         // Defaults are applied only on the path that runs the body, since a skipped call reuses
         // the earlier composition.
         if (modifierDefaulted != 0) {
            currentModifier = Modifier.Companion;
         }

         if (onBackDefaulted != 0) {
            // The default onBack is a do-nothing lambda kept with remember. The same instance is
            // therefore reused across recompositions, and the toolbar's input does not change on
            // each pass.
            restartComposer.startReplaceGroup(-1117047389);
            Object remembered = restartComposer.rememberedValue();
            if (remembered == Composer.Companion.getEmpty()) {
               remembered = (Function0<Unit>) () -> emptyOnBack();
               restartComposer.updateRememberedValue(remembered);
            }

            currentOnBack = (Function0)remembered;
            restartComposer.endReplaceGroup();
         }

         if (ComposerKt.isTraceInProgress()) {
            // The trace label is used only while a trace is in progress.
            ComposerKt.traceEventStart(1090390681, dirty, -1, "com.core.team.feed.details.impl.ui.details.doctorcall.extraInfo.DoctorCallDetailsExtraInfoScreen (DoctorCallDetailsExtraInfoScreen.kt:22)");
         }

         long containerColor = AppTheme.INSTANCE.getColors(restartComposer, AppTheme.$stable).getBackground();
         // The chosen callback is copied into a local so the toolbar lambda below can capture it.
         Function0 toolbarOnBack = currentOnBack;
         JavaScaffoldKt.Scaffold_TvnljyQ(
            currentModifier,
            (Function2)ComposableLambdaKt.rememberComposableLambda(-2031793315, true, new Function2() {
               public final void render(Composer toolbarComposer, int toolbarChanged) {
                  // A value of 2 in the low two bits means no forced run and unchanged inputs, so
                  // the toolbar content can be skipped.
                  if ((toolbarChanged & 3) == 2 && toolbarComposer.getSkipping()) {
                     toolbarComposer.skipToGroupEnd();
                     return;
                  }

                  if (ComposerKt.isTraceInProgress()) {
                     ComposerKt.traceEventStart(-2031793315, toolbarChanged, -1, "com.core.team.feed.details.impl.ui.details.doctorcall.extraInfo.DoctorCallDetailsExtraInfoScreen.<anonymous> (DoctorCallDetailsExtraInfoScreen.kt:26)");
                  }

                  SmallToolbarKt.SmallToolbar(null, null, toolbarOnBack, null, false, null, null, null, 0L, 0L, null, null, toolbarComposer, 0, 0, 4091);
                  if (ComposerKt.isTraceInProgress()) {
                     ComposerKt.traceEventEnd();
                  }
               }

               @Override
               public Object invoke(Object composerArg, Object changedArg) {
                  render((Composer)composerArg, ((Number)changedArg).intValue());
                  return Unit.INSTANCE;
               }
            }, restartComposer, 54),
            null,
            null,
            null,
            0,
            containerColor,
            0L,
            null,
            ExtraInfoComposables.INSTANCE.getExtraInfoContent(),
            restartComposer,
            dirty & 14 | 805306416,
            444
         );
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

      // endRestartGroup may return null; in that case no restart lambda is registered.
      ScopeUpdateScope scope = restartComposer.endRestartGroup();
      if (scope != null) {
         Modifier finalModifier = currentModifier;
         Function0 finalOnBack = currentOnBack;
         // The lambda captures the values actually used, with defaults applied. It also passes the
         // original changed and defaults, so recompose applies the same defaulting again.
         scope.updateScope((nextComposer, force) -> recompose(finalModifier, finalOnBack, changed, defaults, nextComposer, (int) force));
      }

   }

   /**
    * This is the body of the default back action; it does nothing.
    */
   public static final Unit emptyOnBack() {
      return Unit.INSTANCE;
   }

   public static final Unit recompose(Modifier modifier, Function0 onBack, int changed, int defaults, Composer composer, int force) {
      // Bit 0, the force bit checked by dirty & 19, is ORed in before updateChangedFlags adjusts
      // the flags for the restarted call.
      DoctorCallExtraInfoScreen(modifier, onBack, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), defaults);
      return Unit.INSTANCE;
   }
}
