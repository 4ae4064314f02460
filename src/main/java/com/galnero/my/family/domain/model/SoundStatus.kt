/*
 * Lists sound modes, each with a string code plus drawable and text resources for display.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.R

enum class SoundStatus(val code: String, val iconId: Int, val textId: Int) {
    VIBRO(
        "vibration",
        R.drawable.ic_vibro,
        R.string.vibro
    ),
    SOUND_ON(
    "sound_on",
    R.drawable.ic_sound,
    R.string.sonund_on
    ),
    SOUND_OFF(
        "sound_off",
        R.drawable.ic_muted,
        R.string.sonund_off
    );

    companion object {
        /**
         * SOUND_ON is the default mode.
         */
        val DEFAULT_STATUS = SOUND_ON
    }
}
