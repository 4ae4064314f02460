/*
 * Builds and starts Android intents for sharing text. An invite code goes through
 * sendInviteCodeByLauncher to getShareInviteCodeIntent, which fills in the invite message.
 * getShareTextIntent then picks an SMS composer when a phone number is given, or a plain-text
 * share chooser when it is not. Activities can also share text directly or open the system
 * create-document picker, whose result returns under MainActivity.REQUEST_LOCATIONS_DOCUMENT.
 */
package com.galnero.my.family.ui.components.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.galnero.my.family.FmlyApp
import com.galnero.my.family.R
import com.galnero.my.family.domain.model.ShareCodeInfo
import com.galnero.my.family.ui.MainActivity

private const val TAG = "ContextExt"

fun Context.sendInviteCodeByLauncher(
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    codeInfo: ShareCodeInfo,
) {
    try {
        // launch throws, for example ActivityNotFoundException, when no installed app handles the
        // intent.
        launcher.launch(getShareInviteCodeIntent(codeInfo))
    } catch (e: Exception) {
        FmlyApp.logNonFatal(e)
        // Retry once without a phone number so the plain share chooser is used; without a number
        // the chooser has already failed.
        if (codeInfo.phoneNumber != null) {
            // This second launch is outside the try, so if it also fails the exception reaches the
            // caller.
            launcher.launch(getShareInviteCodeIntent(codeInfo.copy(phoneNumber = null)))
        }
    }
}

fun Context.getShareInviteCodeIntent(codeInfo: ShareCodeInfo): Intent {
    // The arguments go in as name, app name, code and a store link built from packageName, and
    // invite_code_txt's placeholders must take them in that order.
    val text = getString(
        R.string.invite_code_txt,
        codeInfo.name,
        getString(R.string.app_name),
        codeInfo.code,
        getString(R.string.market_app_link, packageName)
    )
    return getShareTextIntent(text, codeInfo.phoneNumber)
}

fun Activity.shareText(msg: String, requestCode: Int? = null) {
    val intent = getShareTextIntent(msg)
    if (requestCode != null) {
        // With a request code, the result returns to this activity's onActivityResult under that
        // code.
        startActivityForResult(intent, requestCode)
    } else {
        startActivity(intent)
    }
}

fun Context.getShareTextIntent(msg: String, phoneNumber: String? = null): Intent {
    // A null number gives an ACTION_SEND text/plain intent wrapped in a chooser with no title; any
    // non-null number, even an empty one, goes to SMS.
    return if (phoneNumber == null) {
        Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, msg)
            type = "text/plain"
        }.let { Intent.createChooser(it, null) }
    } else {
        getSmsIntent(phoneNumber, msg)
    }
}

fun Context.getSmsIntent(phoneNumber: String, msg: String): Intent {
    // The smsto: scheme with ACTION_SENDTO limits handlers to messaging apps; the number is
    // inserted into the URI as given.
    val uri = Uri.parse("smsto:$phoneNumber")
    return Intent(Intent.ACTION_SENDTO, uri).apply {
        // The sms_body extra prefills the message text in the composer.
        putExtra("sms_body", msg)
    }.also {
        Log.i(TAG, "getSmsIntent: intent = $it, phoneNumber = $phoneNumber")
    }
}

fun Activity.shareApp(text: String) = shareText(text)

fun Activity.createLocationsDocument() =
    createDocument("text/plain", "locations.txt")

fun Activity.createDocument(intentType: String, fileName: String) {
    val intent = Intent()
    intent.action = Intent.ACTION_CREATE_DOCUMENT
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.type = intentType
    intent.putExtra(Intent.EXTRA_TITLE, fileName)
    // Every document created this way returns under the same request code, whatever intentType or
    // fileName is passed.
    startActivityForResult(intent, MainActivity.REQUEST_LOCATIONS_DOCUMENT)
}

val shareAppText: String
    /**
     * The getter is composable because stringResource and LocalContext only work inside
     * composition.
     */
    @Composable
    get() =
        stringResource(id = R.string.share_app_text, LocalContext.current.packageName)
