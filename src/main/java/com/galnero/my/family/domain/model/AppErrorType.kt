/*
 * Closed error hierarchy; each subtype declares whether it is low priority.
 */
package com.galnero.my.family.domain.model

sealed class AppErrorType(
    open val lowPriority: Boolean,
)
