/*
 * Holds a file-private logger built from the InApp class.
 */
package com.galnero.my.family.billing

import com.galnero.my.family.util.AppLogger

private val log = AppLogger(InApp::class)
