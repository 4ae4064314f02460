/*
 * Defers UsersRepository.getMembers, with a fixed exact-coordinates flag, until the object is
 * invoked.
 */
package com.galnero.my.family.data.repository

import com.galnero.my.family.data.remote.retrofit.data.FamilyMember

private class LoadMembers(
    private val repository: UsersRepository,
    private val checkExactCoordinates: Boolean
) {
    suspend operator fun invoke(): List<FamilyMember> = repository.getMembers(checkExactCoordinates)
}
