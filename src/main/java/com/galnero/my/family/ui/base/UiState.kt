/*
 * Four screen states, with only Success carrying typed data; Nothing lets the other three fit any
 * UiState<T> through covariance.
 */
package com.galnero.my.family.ui.base

import com.galnero.my.family.data.local.country.Country

sealed class UiState<out T> {
    data object Loading : UiState<Nothing>()
    data object LoadingProblem : UiState<Nothing>()
    data class Onboarding(val country: Country) : UiState<Nothing>()
    data class Success<T>(val data: T) : UiState<T>()

    val ifSuccess: T? get() = if (this is Success) data else null

    /**
     * Throws IllegalStateException for any non-Success state.
     */
    fun requireSuccess(): T {
        if (this !is Success) {
            throw IllegalStateException("UiState must be Success: $this")
        }
        return data
    }

    /**
     * The callback runs only on Success, and the same state is returned for chaining.
     */
    fun takeIfSuccess(onSuccess: (Success<out T>) -> Unit): UiState<T> {
        if (this is Success) {
            onSuccess(this)
        }
        return this
    }
}
