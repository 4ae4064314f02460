/*
 * Returns a settings copy whose addMemberByInvite is set to the Boolean given at construction.
 */
package com.galnero.my.family.data.local.settings

internal class UpdateAddMemberByInviteLambda(
    private val value: Boolean
) : (AppSettings) -> AppSettings {
    override fun invoke(settings: AppSettings): AppSettings = settings.copy(addMemberByInvite = value)
}
