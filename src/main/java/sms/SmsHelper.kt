package sms

import android.app.role.RoleManager
import android.content.Context
import android.os.Build
import android.provider.Telephony
import android.util.Log
import androidx.core.content.ContextCompat
import linkify.MessageCategory
import linkify.ProtectedTextFinder

object SmsHelper {
    /** Removes the system provider's copy of a message, matched by its time and sender. */
    @JvmStatic
    fun dismiss(context: Context, timestamp: Long, address: String) {
        try {
            context.contentResolver.delete(
                Telephony.Sms.CONTENT_URI, "${Telephony.Sms.DATE} = ? AND ${Telephony.Sms.ADDRESS} = ?",
                arrayOf(timestamp.toString(), address)
            )
        } catch (e: Exception) {
            // Only the default SMS app may write the provider.
            Log.w("SmsHelper", "Could not remove the system copy", e)
        }
    }

    @JvmStatic
    fun isDefaultSms(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.getSystemService(RoleManager::class.java)?.isRoleHeld(RoleManager.ROLE_SMS) == true
        } else {
            Telephony.Sms.getDefaultSmsPackage(context) == context.packageName
        }

    @JvmStatic
    fun checkSelfPermission(context: Context, permission: String): Int =
        ContextCompat.checkSelfPermission(context, permission)

    /** Spam first, then a message carrying a code; other senders are people when they are numbers. */
    @JvmStatic
    fun categorize(sender: String, body: String, isSpam: Boolean): MessageCategory = when {
        isSpam -> MessageCategory.SPAM
        ProtectedTextFinder.find(body) != null -> MessageCategory.OTP
        sender.all { it.isDigit() || it in "+-() " } -> MessageCategory.PERSONAL
        else -> MessageCategory.SERVICE
    }

    /** The ids a message stands for in a thread: its own. */
    @JvmStatic
    fun threadIds(id: Long): List<Long> = listOf(id)
}
