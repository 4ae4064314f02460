package com.galnero.my.family.ui.screens

import androidx.compose.runtime.MutableState

import com.galnero.my.family.billing.InApp

/**
 * A no-argument callback that reads the selection when invoked and forwards it to onNext, doing
 * nothing if nothing is selected.
 */
private class PaymentScreenOnNext(
    private val selectedOption: MutableState<InApp?>,
    private val onNext: (InApp) -> Unit
): () -> Unit {
    override fun invoke() {
        selectedOption.value?.let { onNext(it) }
    }
}
