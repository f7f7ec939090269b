package app.spam.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Forwards every argument positionally to MessagesScreen, so this order must match its parameter
 * list.
 */
@Composable
fun SmsSettingsContent(
    uiMessages: List<UiMessageGroup>,
    isSmsEnabled: Boolean,
    isDefaultSms: Boolean,
    onRequestDefaultSms: () -> Unit,
    onOpenSettings: () -> Unit,
    onSelectMessage: (UiMessage) -> Unit,
    onDeleteMessages: (List<Long>) -> Unit,
    onMarkAllAsRead: () -> Unit,
    modifier: Modifier = Modifier
) {
    MessagesScreen(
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
