/*
 * Holds one MainScope coroutine scope, created on the first read of service and shared by every
 * caller after that. The scope dispatches on the main thread.
 */
package app.core;

public final class ServiceHolder {

    public static final kotlin.Lazy service = kotlin.LazyKt.lazy(ServiceFactory.INSTANCE);

    public static final class ServiceFactory extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
        public static final ServiceFactory INSTANCE = new ServiceFactory(0);

        public ServiceFactory(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            return kotlinx.coroutines.CoroutineScopeKt.MainScope();
        }
    }
}
