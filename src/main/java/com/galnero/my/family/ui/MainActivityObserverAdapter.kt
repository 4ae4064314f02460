/*
 * Adapts a Kotlin function to a LiveData Observer. Equality and hash code both go through the
 * wrapped function, so two adapters built around the same function are equal and hash alike.
 */
package com.galnero.my.family.ui

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class MainActivityObserverAdapter<T> (private val function: (T) -> Unit): Observer<T>, FunctionAdapter {
    override fun equals(other: Any?): Boolean {
        return if (other !is Observer<*> || other !is FunctionAdapter) {
            false
        } else {
            this.getFunctionDelegate() == other.getFunctionDelegate()
        }
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: T) {
        function.invoke(value)
    }
}
