package app.core

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.version

/**
 * Drops values the LiveData already held when this wrapper was made. For example, with
 * startVersion 3, the replay of version 3 on observe is skipped and version 4 is passed on.
 */
class FreshObserver<T>(
    /**
     * The observer that was wrapped by this instance.
     */
    val delegate: Observer<in T>, private val liveData: LiveData<*>,
    /**
     * Values are only passed on once the version of [liveData] is above this one.
     */
    private val startVersion: Int
) :
    Observer<T> {
    override fun onChanged(value: T) {
        if (liveData.version > startVersion) {
            delegate.onChanged(value)
        }
    }

    /**
     * Equality and hash depend only on delegate, so a new wrapper around the same delegate matches
     * the registered one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (FreshObserver::class.java != other?.javaClass) {
            return false
        }
        other as FreshObserver<*>
        if (delegate != other.delegate) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }
}
