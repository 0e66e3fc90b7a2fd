/*
 * Picks the main dispatcher once, when the class loads. The result is FallbackExecutor unless the
 * kotlinx.coroutines.main.delay flag is true. In that case it is the loader's main dispatcher,
 * provided that dispatcher is present and is a MainDispatcher.
 */
package app.core;

public abstract class MainDispatchers {
   /**
    * delayEnabled must be set up before main, because createMainDispatcher reads it and static
    * fields initialize in declaration order.
    */
   public static final boolean delayEnabled = FeatureFlags.getBoolean("kotlinx.coroutines.main.delay", false);
   public static final MainDispatcher main = createMainDispatcher();

   public static final MainDispatcher getDispatcher() {
      return main;
   }

   public static final MainDispatcher createMainDispatcher() {
      if (!delayEnabled) {
         return FallbackExecutor.INSTANCE;
      } else {
         DispatcherService mainDispatcherLoader = Dispatchers2.getMain();
         return !ServiceSafety.isMissing(mainDispatcherLoader) && mainDispatcherLoader instanceof MainDispatcher
            ? (MainDispatcher)mainDispatcherLoader
            : FallbackExecutor.INSTANCE;
      }
   }
}
