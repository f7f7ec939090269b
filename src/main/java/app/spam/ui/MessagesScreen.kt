package app.spam.ui

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope

/**
 * Scaffold content that shows the list for the tab held in [screenState],
 * padded by the scaffold's inner padding.
 */
class MessagesScreen(
    val items: List<SpamRule>,
    val repository: PrefsManager,
    val screenState: MutableState<MessageTab>,
    val isLoading: MutableState<Boolean>,
    val hasError: MutableState<Boolean>,
    val navigator: SmsRoleLauncher,
    val context: Context,
    val messages: MutableState<List<Message>>,
    val filter: MutableState<Boolean>,
    val scope: CoroutineScope,
    val isSelectionMode: MutableState<Boolean>,
    val groups: MutableState<List<UiMessageGroup>>,
) {
    /**
     * Both branches fill the available space and apply the scaffold's inner padding so the content
     * is not drawn under its bars.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Only the tab held in screenState is composed. Switching tabs drops the other screen from
        // composition.
        when (screenState.value) {
            // Only the TabAction instances are wrapped in remember, so they survive recomposition.
            // Every other action object is created again on each recomposition.
            MessageTab.INBOX -> Inbox(
                items = this.items,
                isLoading = isLoading.value,
                hasError = hasError.value,
                onNavigate = RoleLauncherAction(0, navigator, context),
                onSelect = remember { TabAction(9, screenState) },
                onFilter = MessageAction(repository, context, messages, filter),
                onReload = MessageAction(repository, scope, context, messages),
                onDelete = ExpandOrDeleteAction(repository, context, messages, 0),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            )

            // The Spam tab passes 1 to ExpandOrDeleteAction where Inbox passes 0, and hands over
            // the current groups and messages values directly.
            MessageTab.SPAM -> Spam(
                repository = repository,
                isSelectionMode = isSelectionMode.value,
                isLoading = isLoading.value,
                groups = groups.value,
                messages = messages.value,
                onToggleSelection = SelectionModeAction(repository, isSelectionMode, messages),
                onRefresh = LoadingAction(repository, isLoading),
                onGroupChange = GroupAction(repository, groups, messages, 0),
                onDelete = ExpandOrDeleteAction(repository, context, messages, 1),
                onSwitchTab = remember { TabAction(10, screenState) },
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
            )
        }
    }
}
