/*
 * Helpers for emitting changed copies of the current value into a MutableStateFlow, and a counter
 * flow that ticks at a fixed period and is shared as state.
 */
package com.galnero.my.family.util

import com.galnero.my.family.ui.base.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlin.time.Duration


/**
 * Applies change to the current value and returns the result of tryEmit, which for a
 * MutableStateFlow is always true.
 */
inline fun <T> MutableStateFlow<T>.tryCopyAndEmit(
    crossinline change: T.() -> T
) = tryEmit(value.run(change))

@Suppress("UNCHECKED_CAST")
inline fun <T> MutableStateFlow<UiState<T>>.tryCopyAndEmitIfSuccess(
    crossinline change: T.() -> T
) {
    // Only a Success state is copied and emitted; if change yields null, the function returns
    // without emitting, and other states are left as they are.
    when (val state = value) {
        is UiState.Success -> tryEmit(
            state.copy(state.data.run(change) ?: return)
        )

        else -> {}
    }
}

/**
 * The first tick comes after one period: with 5 s, 1 comes at 5 s and 2 at 10 s. stateIn starts at
 * 0L and runs only while subscribed, so a new subscription restarts counting from 1.
 */
fun tickerFlow(period: Duration, viewModelScope: CoroutineScope): Flow<Long> = flow {
    var value: Long = 0
    delay(period)
    while (true) {
        value += 1
        log.d("tickerFlow: value = $value")
        emit(value)
        delay(period)
    }
}.stateIn(viewModelScope, SharingStarted.WhileSubscribed(), 0L)
