package app.core;

public final class ServiceHolder {

    public static final m8.Lazy service = t4.g_2.x(ServiceFactory.INSTANCE);

    public static final class ServiceFactory extends z8.Lambda implements y8.Function0 {
        public static final ServiceFactory INSTANCE = new ServiceFactory(0);

        public ServiceFactory(int arity) {
            super(arity);
        }

        @Override
        public final Object invoke() {
            return t4.g_2.e();
        }
    }
}
