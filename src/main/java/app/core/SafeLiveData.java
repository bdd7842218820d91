/*
 * MutableLiveData whose forever observers are wrapped in a FreshObserver carrying the data's
 * version at registration; removeObserver tries both the raw observer and a wrapper around it.
 */
package app.core;

public final class SafeLiveData<T> extends androidx.lifecycle.MutableLiveData<T> {
    @Override
    public final void observeForever(androidx.lifecycle.Observer<? super T> observer) {
        super.observeForever(new FreshObserver<>(observer, this, androidx.lifecycle.LiveDataVersionKt.getVersion(this)));
    }

    @Override
    public final void removeObserver(androidx.lifecycle.Observer<? super T> observer) {
        super.removeObserver(observer);
        super.removeObserver(new FreshObserver<>(observer, this, 0));
    }
}
