/*
 * Adds the message list's items to a LazyListScope: one item per displayed group, then an optional
 * show-more button and an optional mark-all-read button. The last two appear only when their
 * counts are positive.
 */
package app.spam.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import data.Message

fun LazyListScope.MessageListContent(
    displayedGroups: List<UiMessageGroup>,
    paginationCount: Int,
    unreadCount: Int,
    showAll: Boolean,
    onSelectMessage: (Message) -> Unit,
    expandedGroupTimestamps: MutableState<Set<Long>>,
    selectedTimestamps: MutableState<Set<Long>>,
    haptic: HapticFeedback,
    visibleItemCount: MutableIntState,
    showOnlyUnread: State<Boolean>,
    onMarkAllAsRead: () -> Unit
) {
    items(
        count = displayedGroups.size,
        key = { index -> displayedGroups[index].head.message.timestamp },
        contentType = { index -> if (displayedGroups[index].hasSubMessages()) "thread" else "single" }
    ) { index ->
        MessageItemContent(
            displayedGroups = displayedGroups,
            showAll = showAll,
            onSelectMessage = onSelectMessage,
            expandedGroupTimestamps = expandedGroupTimestamps,
            selectedTimestamps = selectedTimestamps,
            haptic = haptic,
            index = index
        )
    }

    if (paginationCount > 0) {
        item(key = "pagination_button") {
            ShowMoreItem(visibleItemCount, paginationCount)(this)
        }
    }

    // Shown only while the unread-only filter is on and at least one unread message remains.
    if (showOnlyUnread.value && unreadCount > 0) {
        item(key = "mark_read_button") {
            MarkAllReadItem(count = unreadCount, onClick = onMarkAllAsRead)
        }
    }
}
