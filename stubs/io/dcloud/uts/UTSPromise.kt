// Stand-in for the uni-app UTS runtime (the host that loads this plugin): its Promise.
package io.dcloud.uts

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * Runs the executor at once, as a JS Promise does; the first resolve or reject settles it, and an
 * executor that throws rejects it.
 */
class UTSPromise<T>(executor: (resolve: (value: T) -> Unit, reject: (reason: Any?) -> Unit) -> Unit) {
    private var settled = false
    private var fulfilled = false
    private var outcome: Any? = null
    private val listeners = mutableListOf<() -> Unit>()

    init {
        try {
            executor({ value -> settle(true, value) }, { reason -> settle(false, reason) })
        } catch (e: Throwable) {
            settle(false, e)
        }
    }

    private fun settle(isFulfilled: Boolean, value: Any?) {
        if (settled) return
        settled = true
        fulfilled = isFulfilled
        outcome = value
        listeners.forEach { it() }
        listeners.clear()
    }

    @Suppress("UNCHECKED_CAST")
    internal fun then(onFulfilled: (T) -> Unit, onRejected: (Any?) -> Unit) {
        val listener = { if (fulfilled) onFulfilled(outcome as T) else onRejected(outcome) }
        // Handlers run synchronously here, at once if already settled, whereas a JavaScript
        // Promise always runs them later as a microtask and adopts a resolved thenable instead of
        // storing it.
        if (settled) listener() else listeners.add(listener)
    }
}

/**
 * Completes with the resolved value, or fails with the reject reason: a Throwable as it is, any
 * other reason carried in a UTSError's reason.
 */
fun <T> UTSPromise<T>.toDeferred(): Deferred<T> {
    val deferred = CompletableDeferred<T>()
    then({ deferred.complete(it) }, { reason ->
        deferred.completeExceptionally(reason as? Throwable ?: UTSError("Promise rejected: $reason", reason))
    })
    return deferred
}
