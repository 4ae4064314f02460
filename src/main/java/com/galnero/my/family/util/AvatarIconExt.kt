/*
 * Maps each AvatarIcon to three things: a small drawable, a matching full-figure drawable and a
 * theme color. Each mapping is a when expression with no else branch, so it compiles only while
 * its branches cover every AvatarIcon value. An added icon therefore needs all three mappings
 * before the code builds. The two drawable mappings must stay paired by icon, since the figure for
 * an icon is looked up separately from its small version.
 */
package com.galnero.my.family.util

import androidx.compose.ui.graphics.Color
import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.ui.theme.blue
import com.galnero.my.family.ui.theme.green
import com.galnero.my.family.ui.theme.purple
import com.galnero.my.family.ui.theme.yellow

val AvatarIcon.resId: Int get() =
    when(this) {
        AvatarIcon.MAN1 -> R.drawable.man1
        AvatarIcon.MAN2 -> R.drawable.man2
        AvatarIcon.WOMAN1 -> R.drawable.woman1
        AvatarIcon.GIRL1 -> R.drawable.girl1
        AvatarIcon.BOY1 -> R.drawable.boy1
        AvatarIcon.GHOST -> R.drawable.ghost

        // From here the drawables use the ic_ prefix, and their full-figure partners append _whole
        // to those names.
        AvatarIcon.WOMAN2 -> R.drawable.ic_woman_2
        AvatarIcon.BOY2 -> R.drawable.ic_boy_2
        AvatarIcon.MAN3 -> R.drawable.ic_man_3
        AvatarIcon.PANDA -> R.drawable.ic_panda
        AvatarIcon.WOMAN3 -> R.drawable.ic_woman_3
        AvatarIcon.UNICORN -> R.drawable.ic_unicorn
        AvatarIcon.GHOST2 -> R.drawable.ic_ghost2
    }

/**
 * Full-figure drawables, paired with the icon drawables of resId.
 */
fun AvatarIcon.getWholeIconResId(): Int =
    when(this) {
        AvatarIcon.MAN1 -> R.drawable.man1_whole
        AvatarIcon.MAN2 -> R.drawable.man2_whole
        AvatarIcon.WOMAN1 -> R.drawable.woman1_whole
        AvatarIcon.GIRL1 -> R.drawable.girl1_whole
        AvatarIcon.BOY1 -> R.drawable.boy1_whole
        AvatarIcon.GHOST -> R.drawable.ghost_whole

        AvatarIcon.WOMAN2 -> R.drawable.ic_woman_2_whole
        AvatarIcon.BOY2 -> R.drawable.ic_boy_2_whole
        AvatarIcon.MAN3 -> R.drawable.ic_man_3_whole
        AvatarIcon.PANDA -> R.drawable.ic_panda_whole
        AvatarIcon.WOMAN3 -> R.drawable.ic_woman_3_whole
        AvatarIcon.UNICORN -> R.drawable.ic_unicorn_whole
        // Named ic_ghost_2_whole, while resId uses ic_ghost2.
        AvatarIcon.GHOST2 -> R.drawable.ic_ghost_2_whole
    }

/**
 * Colors repeat across icons, so a color does not identify an icon: MAN1, WOMAN2, MAN3 and GHOST2
 * all map to yellow.
 */
val AvatarIcon.color: Color get() =
    when(this) {
        AvatarIcon.MAN1 -> yellow
        AvatarIcon.MAN2 -> blue
        AvatarIcon.WOMAN1 -> green
        AvatarIcon.GIRL1 -> purple
        AvatarIcon.BOY1 -> green
        AvatarIcon.GHOST -> purple

        AvatarIcon.WOMAN2 -> yellow
        AvatarIcon.BOY2 -> blue
        AvatarIcon.MAN3 -> yellow
        AvatarIcon.PANDA -> green
        AvatarIcon.WOMAN3 -> purple
        AvatarIcon.UNICORN -> blue
        AvatarIcon.GHOST2 -> yellow
    }
