package com.ellavio.blitzerde.shared.utils

import kotlinx.coroutines.flow.MutableStateFlow

// Only values of type S are transformed; any other value is written back unchanged.
inline fun <T, reified S : T> MutableStateFlow<T>.updateAs(transform: S.() -> S) {
    // If another writer changes the value between the read and compareAndSet, transform runs again
    // on the new value. It may therefore be called more than once.
    while (true) {
        val prevValue = value
        val nextValue = if (prevValue is S) transform(prevValue) else prevValue
        if (compareAndSet(prevValue, nextValue))
            return
    }
}
