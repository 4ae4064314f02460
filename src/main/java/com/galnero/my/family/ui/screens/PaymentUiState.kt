/*
 * Wraps the InApp options that the payment view model publishes on success.
 */
package com.galnero.my.family.ui.screens

import com.galnero.my.family.billing.InApp

import kotlinx.collections.immutable.ImmutableList

data class PaymentUiState(
    val options: ImmutableList<InApp>
)
