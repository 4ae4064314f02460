package com.galnero.my.family.ui.screens.onboarding

import com.galnero.my.family.util.AppLogger

/**
 * File-level logger tagged with BoardViewModel. It is internal, so other code in this module can
 * also log under that tag.
 */
internal val log = AppLogger(BoardViewModel::class)
