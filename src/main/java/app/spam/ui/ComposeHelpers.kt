/*
 * Builds the app's root UI. PrefsContent hands its arguments to ComposableActionWrapper.
 * appContent remembers all screen state, runs the start-up, import, direct-open, reload and resume
 * jobs as effects, and draws MessagesScreen in a Scaffold. Setting selectedMessage opens the
 * detail dialog and setting cleanMessageToDelete opens the confirm dialog; clearing either one
 * closes it. messageDetail turns one message into the detail surface's arguments.
 */
package app.spam.ui

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.compose.LifecycleResumeEffect
import core.AppScope
import data.Message
import data.PrefsManager
import data.SpamRule
import linkify.MessageCategory
import linkify.ProtectedTextFinder
import theme.ColorPalette
import java.util.Date

/** The app's root content; a message timestamp opens that message once. */
@Composable
fun PrefsContent(prefsManager: PrefsManager, directOpenTimestamp: Long?, onDirectOpenConsumed: ResetOrLoadMoreAction) {
    // A new wrapper is built on every recomposition of this function, and its Content is drawn at
    // once.
    ComposableActionWrapper(prefsManager, directOpenTimestamp, onDirectOpenConsumed).Content()
}

object ComposeHelpers {
    /** Owns the app state, starts the start-up jobs and shows the screens and dialogs. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun appContent(prefsManager: PrefsManager, directOpenTimestamp: Long?, onDirectOpenConsumed: ResetOrLoadMoreAction) {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        // This is plain remember, not rememberSaveable, so all of this state starts over when the
        // activity is recreated.
        val selectedTab = remember { mutableStateOf(Destination.INBOX) }
        val messages = remember { mutableStateOf(emptyList<Message>()) }
        val spamRules = remember { mutableStateOf(emptyList<SpamRule>()) }
        val isDefaultSms = remember { mutableStateOf(false) }
        val masterActive = remember { mutableStateOf(true) }
        val showSpamInFeed = remember { mutableStateOf(false) }
        val selectedMessage = remember { mutableStateOf<Message?>(null) }
        val cleanMessageToDelete = remember { mutableStateOf<Message?>(null) }
        val needsImport = remember { mutableStateOf(false) }
        // The result callback is empty, so the outcome of the notification permission request is
        // not read here.
        val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
        val roleLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult(), SmsSettingsAction(context, notificationLauncher, isDefaultSms)
        )

        // Keyed on Unit, so it runs once while this composable stays in composition. The steps run
        // in order: preferences load before the role request, and the cleanup starts last and then
        // waits 2 seconds on its own.
        LaunchedEffect(Unit) {
            LoadPreferencesJob(context, prefsManager, isDefaultSms, messages, spamRules, masterActive, showSpamInFeed, null)
                .invokeSuspend(Unit)
            SmsRoleRequestEffect(prefsManager, context, roleLauncher, notificationLauncher, messages).run()
            DelayedSpamCleanup(prefsManager).run()
        }
        // Becoming the default SMS app grants READ_SMS, so the import is tried again then.
        LaunchedEffect(isDefaultSms.value, needsImport.value) {
            // A change to either key cancels the running import and starts a new one.
            SmsImportEffect(prefsManager, context, needsImport, messages).run()
        }
        LaunchedEffect(directOpenTimestamp) {
            // This also runs when the timestamp is null; the effect's own coroutine scope is
            // passed in as the call's argument.
            CancelNotificationAction(
                directOpenTimestamp, prefsManager, context, onDirectOpenConsumed, messages, selectedMessage, selectedTab
            )(this)
        }
        // A change notice from outside the screens (an incoming SMS, the daily sweep) reloads the list.
        val version = PrefsManager.version.longValue
        LaunchedEffect(version) { messages.value = prefsManager.getMessages() }
        LifecycleResumeEffect(Unit) {
            // The body runs on every ON_RESUME, not just the first; the pause and dispose handler
            // does nothing.
            RefreshStateJob(prefsManager, null, context, messages, isDefaultSms).invokeSuspend(Unit)
            onPauseOrDispose {}
        }

        // The grouping is remembered against the list instance, so it reruns only when
        // messages.value is replaced.
        Scaffold(containerColor = ColorPalette.background) { padding ->
            MessagesScreen(
                remember(messages.value) { buildGroups(messages.value) }, prefsManager, selectedTab, showSpamInFeed,
                isDefaultSms, roleLauncher, context, messages, selectedMessage, scope, masterActive, spamRules,
            )(padding)
        }
        selectedMessage.value?.let { message ->
            ComposableActionWrapper(
                message,
                StateResetAction(3, selectedMessage as MutableState<Any?>),
                DeleteMessageClick(message, prefsManager, scope, context, messages, selectedMessage, cleanMessageToDelete),
            ).Content()
        }
        // A back press or outside tap only clears the state; usePlatformDefaultWidth = false lets
        // the surface set its own width.
        cleanMessageToDelete.value?.let { message ->
            Dialog(
                onDismissRequest = { cleanMessageToDelete.value = null },
                properties = DialogProperties(usePlatformDefaultWidth = false),
            ) {
                ConfirmDialogSurface(message, prefsManager, context, cleanMessageToDelete, messages, AppScope)()
            }
        }
    }

    /** The message detail dialog: header, linked body, copy and delete. */
    @Composable
    fun messageDetail(message: Message, onDismiss: () -> Unit, onDelete: () -> Unit) {
        Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            // MessageCategory.valueOf throws IllegalArgumentException if the stored category
            // matches no constant. The finder's result fills the surface's otpCode parameter.
            MessageDetailSurface(
                300f, ProtectedTextFinder.find(message.body), onDismiss, message, MessageCategory.valueOf(message.category),
                UiFormats.dateFormat.format(Date(message.timestamp)), onDelete, LocalContext.current,
            )
        }
    }
}
