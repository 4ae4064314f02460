/*
 * GPS error kind that defaults to low priority.
 */
package com.galnero.my.family.domain.model

data class AppGpsError(override val lowPriority: Boolean = true) : AppErrorType(lowPriority)
