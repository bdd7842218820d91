package app.recorder;

public final class NoOpAction extends z8.k_2 implements y8.a_2 {
    /**
     * Shared instance. Invoking it has no effect and returns the unit value.
     */
    public static final NoOpAction INSTANCE = new NoOpAction(0);

    public NoOpAction(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke() {
        return m8.k_2.a;
    }
}
