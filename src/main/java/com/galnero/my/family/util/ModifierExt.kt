/*
 * Applies a Compose modifier only when a condition holds.
 */
package com.galnero.my.family.util

import androidx.compose.ui.Modifier

/**
 * Each branch builds on a fresh Modifier and is appended with then; false with no ifFalse returns
 * the receiver unchanged.
 */
inline fun Modifier.conditional(
    condition: Boolean,
    noinline ifFalse: (Modifier.() -> Modifier)? = null,
    ifTrue: Modifier.() -> Modifier,
): Modifier {
    return if (condition) {
        then(ifTrue(Modifier))
    } else if (ifFalse != null) {
        then(ifFalse(Modifier))
    } else {
        this
    }
}
