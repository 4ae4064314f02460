/*
 * Sealed marker interface that Compose treats as immutable when deciding whether to skip
 * recomposition.
 */
package com.galnero.my.family.data.local.entity

import androidx.compose.runtime.Immutable

@Immutable
sealed interface ImmutableUiItem
