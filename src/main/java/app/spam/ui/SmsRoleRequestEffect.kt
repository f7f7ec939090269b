/*
 * Loads the stored messages into Compose state, then asks for whatever the app still lacks. If the
 * app is not the default SMS app, it launches a request through roleLauncher. That request uses
 * RoleManager on Android 10+ when the role is requestable, and an ACTION_CHANGE_DEFAULT intent
 * otherwise. If the app is already default, it asks for POST_NOTIFICATIONS on Android 13+ when
 * that is not yet granted.
 */
package app.spam.ui

import android.Manifest
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Telephony
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import compat.RoleIntents
import data.Message
import data.PrefsManager
import sms.SmsHelper

class SmsRoleRequestEffect(
    private val repository: PrefsManager,
    private val context: Context,
    private val roleLauncher: ActivityResultLauncher<Intent>,
    private val permissionRequester: ActivityResultLauncher<String>,
    private val messagesState: MutableState<List<Message>>
) {
    fun run() {
            PrefsManager.refresh(repository)
            messagesState.value = repository.getMessages()
            if (!SmsHelper.isDefaultSms(context)) {
                try {
                    // RoleManager is only looked up on API 29+, where the class exists. Older
                    // versions get null and take the ACTION_CHANGE_DEFAULT branch.
                    val smsRoleManager =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) context.getSystemService(
                            RoleManager::class.java,
                        ) else null
                    val intent =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                            smsRoleManager != null &&
                            RoleIntents.canRequestSmsRole(smsRoleManager)
                        ) {
                            RoleIntents.createSmsRoleRequestIntent(smsRoleManager)
                        } else {
                            // Fallback when the role request is not available
                            Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT).apply {
                                // This extra names this app's own package as the one the system
                                // should offer to make default.
                                putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, context.packageName)
                            }
                        }
                    roleLauncher.launch(intent)
                } catch (e: Exception) {
                    // Any failure while building or launching the intent is only printed. No
                    // prompt appears and run returns normally.
                    e.printStackTrace()
                }
            } else {
                // If already default role, check for POST_NOTIFICATIONS on API 33+
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && SmsHelper.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    // The user's answer arrives through permissionRequester's registered callback,
                    // not in this method.
                    permissionRequester.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
    }
}
