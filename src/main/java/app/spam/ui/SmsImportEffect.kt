/*
 * Runs the one-time import of the device SMS inbox, then reloads the stored message list into
 * Compose state. It imports when an import was requested or READ_SMS is granted, and only while
 * has_imported_full_sms_v2 is unset. SmsInboxImporter sets that flag after reading succeeds, so
 * later calls do nothing.
 */
package app.spam.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState
import data.Message
import data.PrefsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sms.SmsHelper

class SmsImportEffect(
    private val repository: PrefsManager,
    private val context: Context,
    private val needsImport: MutableState<Boolean>,
    private val messagesState: MutableState<List<Message>>
) {
    suspend fun run() {
            val hasPermissionToRead = SmsHelper.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
            if ((needsImport.value || hasPermissionToRead)) {
                if (!repository.prefs.getBoolean("has_imported_full_sms_v2", false)) {
                    withContext(Dispatchers.IO) {
                        SmsInboxImporter(repository, context).run()
                    }
                    // This line runs after the IO block returns, on the caller's context, so the
                    // state receives the list that already includes the merged inbox messages.
                    messagesState.value = repository.getMessages()
                }
            }
    }
}
