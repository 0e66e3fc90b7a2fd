/*
 * Finds two kinds of implementations with ServiceLoader: CoroutineExceptionHandler implementations
 * and main dispatcher factories. Each list is built on first access and then kept. Each search
 * uses the interface's own class loader, and its results are passed through Lists.readOnly.
 */
package app.core;

import java.util.List;
import java.util.ServiceLoader;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.sequences.SequencesKt;

public final class ServiceRegistry {
   public static final ServiceRegistry INSTANCE = new ServiceRegistry();
   /**
    * Despite the names, serviceProviders holds exception handlers and dispatcherLoaders holds main
    * dispatcher factories.
    */
   public static final Lazy serviceProviders$delegate = LazyKt.lazy(ServiceRegistry::loadServiceProviders);
   public static final Lazy dispatcherLoaders$delegate = LazyKt.lazy(ServiceRegistry::loadDispatcherLoaders);

   public static final List loadDispatcherLoaders() {
      // The ServiceLoader iterator is drained into a list at once. Through the lazy fields, later
      // reads reuse that list instead of searching again.
      return Lists.readOnly(SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(kotlinx.coroutines.internal.MainDispatcherFactory.class, kotlinx.coroutines.internal.MainDispatcherFactory.class.getClassLoader()).iterator())));
   }

   public static final List loadServiceProviders() {
      return Lists.readOnly(SequencesKt.toList(SequencesKt.asSequence(ServiceLoader.load(kotlinx.coroutines.CoroutineExceptionHandler.class, kotlinx.coroutines.CoroutineExceptionHandler.class.getClassLoader()).iterator())));
   }

   public final List getServiceProviders() {
      return (List)serviceProviders$delegate.getValue();
   }

   public final List getDispatcherLoaders() {
      return (List)dispatcherLoaders$delegate.getValue();
   }
}
