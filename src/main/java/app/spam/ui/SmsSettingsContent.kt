/*
 * Exposes the inbox composable under another name, passing each argument through to Inbox
 * unchanged, including the optional modifier.
 */
package app.spam.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import data.Message

/**
 * Forwards every argument positionally to Inbox, so this order must match its parameter
 * list.
 */
@Composable
fun SmsSettingsContent(
    uiMessages: List<UiMessageGroup>,
    isSmsEnabled: Boolean,
    isDefaultSms: Boolean,
    onRequestDefaultSms: () -> Unit,
    onOpenSettings: () -> Unit,
    onSelectMessage: (Message) -> Unit,
    onDeleteMessages: (Set<Long>) -> Unit,
    onMarkAllAsRead: () -> Unit,
    modifier: Modifier = Modifier
) {
    Inbox(
        uiMessages,
        isSmsEnabled,
        isDefaultSms,
        onRequestDefaultSms,
        onOpenSettings,
        onSelectMessage,
        onDeleteMessages,
        onMarkAllAsRead,
        modifier
    )
}
