package com.galnero.my.family.util

import androidx.compose.foundation.Indication

/**
 * An Indication that draws nothing on press or focus: the default instance only draws the content.
 */
object NoIndication : Indication
