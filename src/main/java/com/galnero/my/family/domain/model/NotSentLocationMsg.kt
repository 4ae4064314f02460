/*
 * Message used by LastLocationMsg.createMsg when the last location is three or more days old.
 */
package com.galnero.my.family.domain.model

import com.galnero.my.family.R

class NotSentLocationMsg(childName: String, days: Int) : KidBlockInfoMsg {
    override val msgId: Int = R.string.not_sent_location
    override val params: Array<String> = arrayOf(childName, days.toString())
}
