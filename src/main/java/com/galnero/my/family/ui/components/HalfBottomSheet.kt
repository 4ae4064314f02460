/*
 * Holds one module-internal logger that HalfSheetHandler uses for its debug output.
 */
package com.galnero.my.family.ui.components

import com.galnero.my.family.util.AppLogger

internal val log = AppLogger("rememberHalfBottomSheetState")
