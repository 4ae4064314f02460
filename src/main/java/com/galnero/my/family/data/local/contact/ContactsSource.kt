/*
 * Reads the device's contacts through the ContentResolver on the injected IO dispatcher and
 * returns only those with an id, a name and at least one phone number. loadContacts walks the
 * contacts cursor and passes that same cursor to loadPhoneNumbers for each row. loadPhoneNumbers
 * checks the row's HAS_PHONE_NUMBER flag, then runs a second query on the phone table filtered by
 * contact id. Skipped rows are logged through the file-level logger.
 */
package com.galnero.my.family.data.local.contact

import com.galnero.my.family.di.modules.IoDispatcher
import com.galnero.my.family.util.AppLogger

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.provider.ContactsContract

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class ContactsSource @Inject constructor(
    @ApplicationContext private val appContext: Context,
    @IoDispatcher
    private val ioDispatcher: CoroutineDispatcher,
) {

    suspend fun loadContacts(): List<Contact> = withContext(ioDispatcher) {
        val contacts: MutableList<Contact> = ArrayList()
        val contentResolver: ContentResolver = appContext.contentResolver
        val cursor = contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI,
            null, null, null, null
        )
        try {
            // Elvis binds tighter than the comparison, so a null cursor counts as zero rows, the
            // loop is skipped and an empty list is returned.
            if (cursor?.count ?: 0 > 0) {
                while (cursor != null && cursor.moveToNext()) {
                    val id: String? = cursor.getString(
                        cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID)
                    )
                    val name: String? = cursor.getString(
                        cursor.getColumnIndexOrThrow(
                            ContactsContract.Contacts.DISPLAY_NAME
                        )
                    )

                    if (id == null || name == null) {
                        log.w("Skip contact: id = $id, name = $name")
                        continue
                    }

                    // loadPhoneNumbers reads HAS_PHONE_NUMBER from the cursor's current row, so it
                    // must run before the next moveToNext.
                    val phones = loadPhoneNumbers(contentResolver, cursor, id)

                    // A contact whose flag was 0, or whose phone rows all had null numbers, is
                    // dropped here.
                    if (phones.isNotEmpty()) {
                        contacts.add(
                            Contact(
                                id,
                                name,
                                phones.toImmutableList()
                            ),
                        )
                    } else {
                        log.w("Skip contact: id = $id, name = $name, phones = null")
                    }
                }
            }
        } finally {
            // Closed after the loop, also when a row throws.
            cursor?.close()
        }
        return@withContext contacts
    }

    private fun loadPhoneNumbers(
        contentResolver: ContentResolver,
        cursor: Cursor?,
        id: String,
    ): List<String> {
        // A null cursor reads as 0, so it yields an empty list. Otherwise the flag is 1 when the
        // contact has at least one number, which triggers the phone query.
        return if (cursor?.getInt(
                cursor.getColumnIndexOrThrow(ContactsContract.Contacts.HAS_PHONE_NUMBER)
            ) ?: 0 > 0
        ) {
            // The id is bound to the ? placeholder as a selection argument rather than
            // concatenated into the SQL.
            val phoneCursor = contentResolver.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                arrayOf(id),
                null, /*orderBy*/
            )
            // use closes phoneCursor after reading; a null query result gives an empty list.
            phoneCursor?.use {
                val list = ArrayList<String>()
                while (phoneCursor.moveToNext()) {
                    // A row with a null NUMBER column is left out.
                    phoneCursor.getString(
                        phoneCursor.getColumnIndexOrThrow(
                            ContactsContract.CommonDataKinds.Phone.NUMBER
                        )
                    )?.let { list.add(it) }
                }
                list
            } ?: emptyList()
        } else {
            emptyList()
        }
    }
}

/**
 * File-level logger used by loadContacts to report skipped contacts.
 */
internal val log = AppLogger(ContactsSource::class)
