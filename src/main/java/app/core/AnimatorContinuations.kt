package app.core

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes the waiting coroutine once the animator ends or is cancelled. */
class ContinuationAnimatorListener(private val continuation: CancellableContinuation<Unit>) :
    AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (continuation.isActive) {
            continuation.resume(Unit)
        }
    }
}

/** Cancels the animator when the waiting coroutine is cancelled. */
class CancelAnimatorAction(private val animator: Animator) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        animator.cancel()
    }
}
