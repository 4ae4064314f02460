/*
 * Unknown error kind; the nullable constructor maps a null priority to false.
 */
package com.galnero.my.family.domain.model

data class AppUnknownError(override val lowPriority: Boolean = false) : AppErrorType(lowPriority) {
    constructor(lowPriority: Boolean?) : this(lowPriority ?: false)
}
