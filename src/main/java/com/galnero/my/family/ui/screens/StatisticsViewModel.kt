package com.galnero.my.family.ui.screens

import com.galnero.my.family.util.AppLogger

/**
 * The logger is tagged with ProfileViewModel, not StatisticsViewModel.
 */
private val log = AppLogger(ProfileViewModel::class)
