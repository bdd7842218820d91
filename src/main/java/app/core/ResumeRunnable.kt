package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** Resumes a waiting coroutine when it runs (for example once a view has run its posted work). */
class ResumeRunnable(private val continuation: Continuation<Unit>) : Runnable {
    override fun run() {
        continuation.resume(Unit)
    }
}
