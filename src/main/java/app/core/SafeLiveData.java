package app.core;

/**
 * Wraps every observer in a FreshObserver before registering it.
 */
public final class SafeLiveData<T> extends androidx.lifecycle.p_2<T> {
    @Override
    public final void e(androidx.lifecycle.q_2<? super T> observer) {
        super.e(new FreshObserver<>(observer, this, g));
    }

    @Override
    public final void h(androidx.lifecycle.q_2<? super T> observer) {
        super.h(new FreshObserver<>(observer, this, 0));
    }
}
