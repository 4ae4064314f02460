/*
 * No-internet error kind that defaults to normal, not low, priority.
 */
package com.galnero.my.family.domain.model

data class AppNoInternetError(override val lowPriority: Boolean = false) : AppErrorType(lowPriority)
