/*
 * Declares the shared name, phone and avatar fields, plus the avatar icon JSON key.
 */
package com.galnero.my.family.data.remote.retrofit.data

interface UserBaseFields {
  companion object {
    const val JSON_AVATAR_ICON_ID = "avatar_icon_id"
  }

  val name: String?
  val phone: String?

  val avatarIconId: Int
}
