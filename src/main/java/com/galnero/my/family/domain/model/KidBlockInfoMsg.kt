/*
 * Message contract: a message id plus its string parameters.
 */
package com.galnero.my.family.domain.model

interface KidBlockInfoMsg {
    val msgId: Int
    val params: Array<String>
}
