/*
 * Runs a coroutine block to completion on the calling thread and blocks that thread until the
 * result is ready. runBlocking first picks an event loop, then starts a BlockingEventLoop in
 * default mode and joins it. With no interceptor in the context, it takes the current thread's
 * loop from Dispatchers3 and adds it to the context. A Dispatcher2 interceptor is reused only if
 * it is usable from this context; otherwise a new loop is created.
 */
package app.core;

import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

public abstract class CoroutineBridge {
   public static final Object runBlocking(CoroutineContext context, Function2 block) {
      Thread currentThread = Thread.currentThread();
      ContinuationInterceptor interceptor = context.get(ContinuationInterceptor.Key);
      Dispatcher2 eventLoop;
      CoroutineContext newContext;
      if (interceptor == null) {
         eventLoop = Dispatchers3.INSTANCE.getForCurrentThread();
         // In this branch the chosen loop becomes part of the context given to the coroutine.
         newContext = CoroutineContexts.withContinuationInterceptor(Empty.INSTANCE, context.plus(eventLoop));
      } else {
         eventLoop = interceptor instanceof Dispatcher2 ? (Dispatcher2)interceptor : null;
         if (eventLoop != null) {
            // reuse the interceptor only if it may run from this context, otherwise create a new loop
            Dispatcher2 candidate = eventLoop;
            if (!eventLoop.isUsableFromContext()) {
               candidate = null;
            }

            Dispatcher2 selected = candidate;
            eventLoop = selected;
            if (selected == null) {
               eventLoop = Dispatchers3.INSTANCE.createNew();
            }
         } else {
            // An interceptor that is not a Dispatcher2 cannot serve as the loop, so a new one is
            // created.
            eventLoop = Dispatchers3.INSTANCE.createNew();
         }

         // Unlike the branch above, the context goes on without the chosen loop added to it.
         newContext = CoroutineContexts.withContinuationInterceptor(Empty.INSTANCE, context);
      }

      BlockingEventLoop coroutine = new BlockingEventLoop(newContext, currentThread, eventLoop);
      coroutine.start(Mode.DEFAULT, coroutine, block);
      return coroutine.joinBlocking();
   }

   /**
    * This is the default-argument entry. Bit 0 of mask (value 1) means the caller omitted the
    * context, which then becomes the empty context; for example, mask 1 replaces any given
    * context. The call then goes on to CoroutineLauncher.runBlocking.
    */
   public static Object runBlocking$default(CoroutineContext context, Function2 block, int mask, Object unused) {
      if ((mask & 1) != 0) {
         context = EmptyCoroutineContext.INSTANCE;
      }

      return CoroutineLauncher.runBlocking(context, block);
   }
}
