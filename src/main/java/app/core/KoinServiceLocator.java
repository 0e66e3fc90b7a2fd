/*
 * Holds one lazily resolved Koin instance for each of 28 service types and hands them out through
 * typed accessors. The constructor only wraps a resolver in a Kotlin Lazy per field, and nothing
 * is looked up in Koin until a Lazy is first read. An instance can therefore be built before Koin
 * starts, but every first read needs a started Koin. Each resolver picks a scope, turns a Java
 * class into a KClass and asks that scope for the unqualified definition with no parameters. The
 * *Service methods read a Lazy and cast its value, and the matching get* methods delegate to them,
 * so for one locator both return the same cached object.
 */
package app.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.component.KoinScopeComponent;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;
import org.koin.mp.KoinPlatformTools;

/**
 * Resolves the app's Koin-managed dependencies lazily, from the component's own scope
 * when it has one and from the root scope otherwise.
 */
public final class KoinServiceLocator implements KoinComponent {

    /**
     * Public, so callers can also call getValue or isInitialized on a field directly. Each field
     * is assigned exactly once in the constructor, in an order unrelated to this declaration
     * order. That is harmless because no Lazy is read during construction. Once a Lazy has
     * produced a value, it keeps returning that same object for the life of this locator.
     */
    public final Lazy asyncStoreLazy;
    public final Lazy finishListenerLazy;
    public final Lazy appRepositoryLazy;
    public final Lazy clientGuestHandlerLazy;
    public final Lazy offerRepositoryLazy;
    public final Lazy feedRepositoryLazy;
    /**
     * Separate from accountRepository2Lazy: this one resolves AccountRepository and that one
     * resolves AccountRepository2, so the two are looked up and cached independently.
     */
    public final Lazy accountRepositoryLazy;
    public final Lazy executableLazy;
    public final Lazy settingsRepositoryLazy;
    public final Lazy trackerRepositoryLazy;
    public final Lazy assetSessionHandlerLazy;
    public final Lazy suspendingSourceLazy;
    public final Lazy suspendHandlerLazy;
    public final Lazy pageFetcherLazy;
    public final Lazy supportTaskRepositoryLazy;
    public final Lazy appRouterLazy;
    public final Lazy suspendRepositoryLazy;
    public final Lazy profileRepositoryLazy;
    /**
     * Resolves AuthRepository3 and is read through authRepository3Service and getAuthRepository3.
     */
    public final Lazy authRepository3Lazy;
    public final Lazy dataDomainRepositoryLazy;
    public final Lazy documentsRepositoryLazy;
    public final Lazy cardAndOrdersRepositoryLazy;
    public final Lazy accountRepository2Lazy;
    /**
     * Holds an AuthRepository2, not a type named AuthRepository. Both authRepositoryService and
     * getAuthRepository return it typed as AuthRepository2.
     */
    public final Lazy authRepositoryLazy;
    public final Lazy doctorCallRepositoryLazy;
    public final Lazy doctorsKmpRepositoryLazy;
    public final Lazy facadeLazy;
    public final Lazy pushTokenRegistryLazy;

    /**
     * Only builds the Lazy wrappers and makes no Koin call, so construction needs neither a
     * started Koin nor any registered definition. Every anonymous Function0 captures
     * KoinServiceLocator.this, so each resolver uses this instance's getKoin when it finally runs.
     */
    public KoinServiceLocator() {
        // The thread-safety mode is taken from KoinPlatformTools for the current platform, and the
        // same call is used for every field. If the initializer throws, Kotlin's Lazy stays
        // uninitialized, and the next getValue runs the initializer again instead of caching the
        // failure.
        authRepository3Lazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                // Runs only on the first getValue of authRepository3Lazy, not at construction.
                // Later reads return the cached result without reaching this code again.
                KoinComponent kc = KoinServiceLocator.this;
                // Uses the object's own scope only when it is a KoinScopeComponent. This class is
                // final and implements only KoinComponent, so the check is false here and the
                // lookup goes to the root scope of the Koin returned by getKoin. That call throws
                // if Koin has not been started.
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                // Koin's Scope.get takes a Kotlin KClass, so the Java class literal is converted
                // first. The definition is matched against this exact class.
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(AuthRepository3.class);
                // A null qualifier selects the definition registered without a name. A definition
                // registered only under a named qualifier is not matched.
                Qualifier qualifier = null;
                // Null means no injection parameters are passed to the definition's factory.
                Function0 parameters = null;
                // Returns whatever the matching definition produces, typed as Object. If no
                // definition matches, Koin throws, the exception propagates out of getValue, and
                // the Lazy stays unset. The typed accessor further down performs the cast.
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Same resolver steps as above, for DocumentsRepository. The first call to
        // documentsRepositoryService or getDocumentsRepository performs the lookup.
        documentsRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(DocumentsRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves DoctorsKmpRepository from the root scope on the first read of this Lazy.
        doctorsKmpRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(DoctorsKmpRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves Executable. An unqualified definition must exist for exactly that class, or the
        // first getExecutable call throws.
        executableLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(Executable.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves ProfileRepository. getProfileRepository and profileRepositoryService share this
        // one Lazy, so they return the same instance.
        profileRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(ProfileRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves Facade the first time facadeService or getFacade is called.
        facadeLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(Facade.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // The field is named authRepositoryLazy, but the class requested below is AuthRepository2.
        authRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(AuthRepository2.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves PageFetcher. Reading pageFetcherLazy directly triggers the same lookup as
        // getPageFetcher, only without the cast.
        pageFetcherLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(PageFetcher.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves AccountRepository2. This Lazy has its own cached value, apart from the
        // AccountRepository held by accountRepositoryLazy.
        accountRepository2Lazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(AccountRepository2.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves FinishListener. Even if Koin's definition creates a new object on each get,
        // this locator keeps reusing the first one, because the Lazy calls get only once.
        finishListenerLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(FinishListener.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves SuspendingSource on the first getValue, through the root scope like every other
        // resolver here.
        suspendingSourceLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(SuspendingSource.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves DoctorCallRepository. Only this Lazy's first read reaches Koin, and the other
        // fields stay unresolved until they are read themselves.
        doctorCallRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(DoctorCallRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves SuspendHandler, returned by suspendHandlerService and getSuspendHandler.
        suspendHandlerLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(SuspendHandler.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves CardAndOrdersRepository, cast back by cardAndOrdersRepositoryService.
        cardAndOrdersRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(CardAndOrdersRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves AssetSessionHandler on first use of assetSessionHandlerService or
        // getAssetSessionHandler.
        assetSessionHandlerLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(AssetSessionHandler.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves SuspendRepository, with no qualifier and no parameters.
        suspendRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(SuspendRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves SupportTaskRepository the first time it is requested.
        supportTaskRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(SupportTaskRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves AppRouter, shared by appRouterService and getAppRouter.
        appRouterLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(AppRouter.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves AsyncStore. Its *Service accessor is private, so outside code reaches it
        // through getAsyncStore or this public field.
        asyncStoreLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(AsyncStore.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves SettingsRepository on the first read.
        settingsRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(SettingsRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves TrackerRepository on the first read.
        trackerRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(TrackerRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves DataDomainRepository, returned by dataDomainRepositoryService and
        // getDataDomainRepository.
        dataDomainRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(DataDomainRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves AccountRepository, the type distinct from the AccountRepository2 held in
        // accountRepository2Lazy.
        accountRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(AccountRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves AppRepository on first use.
        appRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(AppRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves OfferRepository on first use.
        offerRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(OfferRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves PushTokenRegistry, returned by pushTokenRegistryService and
        // getPushTokenRegistry.
        pushTokenRegistryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(PushTokenRegistry.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Resolves ClientGuestHandler. Like AsyncStore, its *Service accessor is private and
        // getClientGuestHandler is the public path.
        clientGuestHandlerLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(ClientGuestHandler.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
        // Last Lazy assigned. After this the constructor returns with every field set and none of
        // them resolved.
        feedRepositoryLazy = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new Function0<Object>() {
            @Override
            public final Object invoke() {
                KoinComponent kc = KoinServiceLocator.this;
                Scope scope = kc instanceof KoinScopeComponent ? ((KoinScopeComponent) kc).getScope() : kc.getKoin().getScopeRegistry().getRootScope();
                KClass kotlinClass = Reflection.getOrCreateKotlinClass(FeedRepository.class);
                Qualifier qualifier = null;
                Function0 parameters = null;
                return scope.get(kotlinClass, qualifier, parameters);
            }
        });
    }

    /**
     * Reads the Lazy, which triggers the Koin lookup on the first call, then casts the stored
     * Object. The cast relies on Koin returning an instance of the class that was requested, and
     * every later call returns the same object.
     */
    public final AuthRepository3 authRepository3Service() {
        return (AuthRepository3) this.authRepository3Lazy.getValue();
    }

    /**
     * The first call may throw if Koin is not started or has no DocumentsRepository definition. A
     * later call retries, because the Lazy keeps no failed result.
     */
    public final DocumentsRepository documentsRepositoryService() {
        return (DocumentsRepository) this.documentsRepositoryLazy.getValue();
    }

    public final DoctorsKmpRepository doctorsKmpRepositoryService() {
        return (DoctorsKmpRepository) this.doctorsKmpRepositoryLazy.getValue();
    }

    /**
     * Returns the cached Executable after the first successful resolution.
     */
    public final Executable executableService() {
        return (Executable) this.executableLazy.getValue();
    }

    public final ProfileRepository profileRepositoryService() {
        return (ProfileRepository) this.profileRepositoryLazy.getValue();
    }

    /**
     * Returns the AuthRepository2 held by authRepositoryLazy, whatever the method name suggests.
     */
    public final AuthRepository2 authRepositoryService() {
        return (AuthRepository2) this.authRepositoryLazy.getValue();
    }

    public final PageFetcher pageFetcherService() {
        return (PageFetcher) this.pageFetcherLazy.getValue();
    }

    public final AccountRepository2 accountRepository2Service() {
        return (AccountRepository2) this.accountRepository2Lazy.getValue();
    }

    /**
     * Only delegates to accountRepository2Service, so it returns the same object that method
     * returns.
     */
    public final AccountRepository2 getAccountRepository2() {
        return accountRepository2Service();
    }

    /**
     * Casts the cached FinishListener. Calls made from different threads see one instance under
     * the Lazy's mode.
     */
    public final FinishListener finishListenerService() {
        return (FinishListener) this.finishListenerLazy.getValue();
    }

    public final DoctorCallRepository doctorCallRepositoryService() {
        return (DoctorCallRepository) this.doctorCallRepositoryLazy.getValue();
    }

    public final SuspendHandler suspendHandlerService() {
        return (SuspendHandler) this.suspendHandlerLazy.getValue();
    }

    public final AssetSessionHandler assetSessionHandlerService() {
        return (AssetSessionHandler) this.assetSessionHandlerLazy.getValue();
    }

    public final SuspendRepository suspendRepositoryService() {
        return (SuspendRepository) this.suspendRepositoryLazy.getValue();
    }

    public final SupportTaskRepository supportTaskRepositoryService() {
        return (SupportTaskRepository) this.supportTaskRepositoryLazy.getValue();
    }

    public final AppRouter appRouterService() {
        return (AppRouter) this.appRouterLazy.getValue();
    }

    public final SettingsRepository settingsRepositoryService() {
        return (SettingsRepository) this.settingsRepositoryLazy.getValue();
    }

    public final TrackerRepository trackerRepositoryService() {
        return (TrackerRepository) this.trackerRepositoryLazy.getValue();
    }

    public final DataDomainRepository dataDomainRepositoryService() {
        return (DataDomainRepository) this.dataDomainRepositoryLazy.getValue();
    }

    public final AccountRepository accountRepositoryService() {
        return (AccountRepository) this.accountRepositoryLazy.getValue();
    }

    public final AppRepository appRepositoryService() {
        return (AppRepository) this.appRepositoryLazy.getValue();
    }

    public final OfferRepository offerRepositoryService() {
        return (OfferRepository) this.offerRepositoryLazy.getValue();
    }

    public final PushTokenRegistry pushTokenRegistryService() {
        return (PushTokenRegistry) this.pushTokenRegistryLazy.getValue();
    }

    /**
     * Private, so getClientGuestHandler is the only method outside code can call to get this
     * dependency.
     */
    private final ClientGuestHandler clientGuestHandlerService() {
        return (ClientGuestHandler) this.clientGuestHandlerLazy.getValue();
    }

    public final FeedRepository feedRepositoryService() {
        return (FeedRepository) this.feedRepositoryLazy.getValue();
    }

    /**
     * Private, so getAsyncStore is the method-based route for callers outside this class.
     */
    private final AsyncStore asyncStoreService() {
        return (AsyncStore) this.asyncStoreLazy.getValue();
    }

    public final CardAndOrdersRepository cardAndOrdersRepositoryService() {
        return (CardAndOrdersRepository) this.cardAndOrdersRepositoryLazy.getValue();
    }

    public final SuspendingSource suspendingSourceService() {
        return (SuspendingSource) this.suspendingSourceLazy.getValue();
    }

    /**
     * Returns the cached Facade. The Lazy is created in the constructor, and the first call here
     * performs its lookup.
     */
    public final Facade facadeService() {
        return (Facade) this.facadeLazy.getValue();
    }

    /**
     * From here on, each get* method only delegates to the matching *Service method. Either name
     * can be used, and both share one cached instance per locator.
     */
    public final ProfileRepository getProfileRepository() {
        return profileRepositoryService();
    }

    public final AppRouter getAppRouter() {
        return appRouterService();
    }

    public final AuthRepository3 getAuthRepository3() {
        return authRepository3Service();
    }

    public final DataDomainRepository getDataDomainRepository() {
        return dataDomainRepositoryService();
    }

    public final CardAndOrdersRepository getCardAndOrdersRepository() {
        return cardAndOrdersRepositoryService();
    }

    /**
     * Public route to the private clientGuestHandlerService.
     */
    public final ClientGuestHandler getClientGuestHandler() {
        return clientGuestHandlerService();
    }

    /**
     * Returns AuthRepository2 through authRepositoryService, the same object held by
     * authRepositoryLazy.
     */
    public final AuthRepository2 getAuthRepository() {
        return authRepositoryService();
    }

    public final PageFetcher getPageFetcher() {
        return pageFetcherService();
    }

    public final Executable getExecutable() {
        return executableService();
    }

    public final DoctorCallRepository getDoctorCallRepository() {
        return doctorCallRepositoryService();
    }

    public final DoctorsKmpRepository getDoctorsKmpRepository() {
        return doctorsKmpRepositoryService();
    }

    public final DocumentsRepository getDocumentsRepository() {
        return documentsRepositoryService();
    }

    public final AssetSessionHandler getAssetSessionHandler() {
        return assetSessionHandlerService();
    }

    public final FeedRepository getFeedRepository() {
        return feedRepositoryService();
    }

    public final SettingsRepository getSettingsRepository() {
        return settingsRepositoryService();
    }

    public final SuspendHandler getSuspendHandler() {
        return suspendHandlerService();
    }

    /**
     * Returns AccountRepository, not AccountRepository2. Use getAccountRepository2 for the other
     * type.
     */
    public final AccountRepository getAccountRepository() {
        return accountRepositoryService();
    }

    public final AppRepository getAppRepository() {
        return appRepositoryService();
    }

    public final PushTokenRegistry getPushTokenRegistry() {
        return pushTokenRegistryService();
    }

    /**
     * Public route to the private asyncStoreService.
     */
    public final AsyncStore getAsyncStore() {
        return asyncStoreService();
    }

    public final Facade getFacade() {
        return facadeService();
    }

    public final OfferRepository getOfferRepository() {
        return offerRepositoryService();
    }

    public final FinishListener getFinishListener() {
        return finishListenerService();
    }

    public final SuspendingSource getSuspendingSource() {
        return suspendingSourceService();
    }

    public final SupportTaskRepository getSupportTaskRepository() {
        return supportTaskRepositoryService();
    }

    public final SuspendRepository getSuspendRepository() {
        return suspendRepositoryService();
    }

    public final TrackerRepository getTrackerRepository() {
        return trackerRepositoryService();
    }

    /**
     * Delegates to KoinComponent's default implementation, which returns the globally started
     * Koin. Every resolver above reaches Koin only through this method, so replacing it changes
     * where all 28 dependencies come from.
     */
    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
