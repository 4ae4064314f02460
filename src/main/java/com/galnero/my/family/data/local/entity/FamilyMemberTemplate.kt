/*
 * Lists the three family member template values the code can pick from.
 */
package com.galnero.my.family.data.local.entity

enum class FamilyMemberTemplate {
    LOVED_ONE,
    CHILD,
    MEMBER
}
