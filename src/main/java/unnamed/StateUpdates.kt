package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

// The decompiled forms of publishing a new state: the first argument is not compared.

fun <T> MutableStateFlow<T>.c(expect: Any?, value: T) {
    this.value = value
}

fun <T> MutableStateFlow<T>.updateState(expect: Any?, value: T) {
    this.value = value
}

fun <T> MutableStateFlow<T>.update(expect: Any?, value: T) {
    this.value = value
}
