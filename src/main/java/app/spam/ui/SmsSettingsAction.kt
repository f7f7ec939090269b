/*
 * Acts as a single function object that serves two settings callbacks, chosen by which public
 * constructor built it. Both constructors fill untyped slots that invoke casts back by mode, so
 * the slot order in each constructor must match those casts. Mode 0 refreshes the default-SMS flag
 * and may ask for notification permission. Mode 1 takes a Boolean, then updates and persists the
 * master switch, resets the inspected time and reloads the messages.
 */
package app.spam.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import data.Message
import data.PrefsManager
import sms.SmsHelper

class SmsSettingsAction private constructor(
    private val mode: Int,
    private val primary: Any,
    private val state: MutableState<Boolean>,
    private val secondary: Any,
) : (Any?) -> Unit {

    constructor(
        prefsManager: PrefsManager,
        isMasterActive: MutableState<Boolean>,
        inspectedLogs: MutableState<List<Message>>,
    ) : this(1, prefsManager, isMasterActive, inspectedLogs)

    /**
     * The parameter order differs from the slots: isDefaultSms goes into state and the launcher
     * into secondary.
     */
    constructor(
        context: Context,
        notificationPermissionLauncher: ActivityResultLauncher<String>,
        isDefaultSms: MutableState<Boolean>,
    ) : this(0, context, isDefaultSms, notificationPermissionLauncher)

    /**
     * Mode 0 ignores arg. The other branch requires arg to be a Boolean.
     */
    override fun invoke(arg: Any?) {
        when (mode) {
            0 -> {
                val context = primary as Context
                val launcher = secondary as ActivityResultLauncher<String>
                val isDefaultSms = state
                isDefaultSms.value = SmsHelper.isDefaultSms(context)
                // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so
                // older devices skip the request.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    SmsHelper.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED
                ) {
                    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
            else -> {
                val enabled = arg as Boolean
                val prefsManager = primary as PrefsManager
                val isMasterActive = state
                val inspectedLogs = secondary as MutableState<List<Message>>
                // The state changes before the preference write, so the UI reflects the toggle at
                // once. apply() then persists it asynchronously.
                isMasterActive.value = enabled
                prefsManager.prefs.edit().putBoolean("master_active", enabled).apply()
                // The reset comes before the reload, so getMessages runs after the last
                // inspected time is 0.
                prefsManager.setLastInspectedTime(0L)
                inspectedLogs.value = prefsManager.getMessages()
            }
        }
    }
}
