/*
 * Turns stored messages into per-sender groups and shows them as a filterable inbox. buildGroups
 * sorts and groups the list once. Inbox keeps its own search, unread-only, expansion, selection
 * and paging state, refilters the groups on each recomposition, and hands the visible page to
 * MessageListContent inside a LazyColumn. MessageGroupItem draws one group through MessageLine.
 * Selection and expansion are tracked by message timestamp.
 */
package app.spam.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.Message
import data.MessageComparator
import kotlinx.coroutines.delay
import linkify.MessageCategory
import theme.ColorPalette
import java.util.Date

/**
 * Internal alias of the theme's border colour.
 */
internal val DividerColor = ColorPalette.border

/** One group per sender, headed by its newest message; groups come newest first. */
fun buildGroups(messages: List<Message>): List<UiMessageGroup> =
    messages.sortedWith(MessageComparator(1)).groupBy { it.sender }.values.map { list ->
        val items = list.map {
            // The category string goes through valueOf, which throws on an unknown name, and the
            // time is formatted once here rather than on each draw.
            UiMessageItem(it, MessageCategory.valueOf(it.category), UiFormats.dateFormat.format(Date(it.timestamp)))
        }
        // groupBy only creates a list when it adds an element, so first() cannot throw here.
        UiMessageGroup(items.first(), items.drop(1))
    }

/**
 * The message list with its search field, unread filter and selection bar. Spam is listed only
 * when [showSpamInFeed] is on; a page shows 25 groups more at a time.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun Inbox(
    uiMessages: List<UiMessageGroup>,
    showSpamInFeed: Boolean,
    isDefaultSms: Boolean,
    onRequestDefaultSms: () -> Unit,
    onOpenSettings: () -> Unit,
    onSelectMessage: (Message) -> Unit,
    onDeleteMessages: (Set<Long>) -> Unit,
    onMarkAllAsRead: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // There are two copies of the query: the field writes the raw text at once, and the filter
    // reads the debounced one.
    val rawSearchQuery = remember { mutableStateOf("") }
    val searchQuery = remember { mutableStateOf("") }
    // Each keystroke changes the key and cancels the pending delay, so the filter updates only 300
    // ms after typing stops; typing "abc" quickly applies "abc" just once.
    LaunchedEffect(rawSearchQuery.value) {
        delay(300L)
        searchQuery.value = rawSearchQuery.value
    }
    val showOnlyUnread = remember { mutableStateOf(false) }
    // These hold timestamps, not group objects, so they keep their meaning when the groups are
    // rebuilt from a new list.
    val expandedGroupTimestamps = remember { mutableStateOf(emptySet<Long>()) }
    val selectedTimestamps = remember { mutableStateOf(emptySet<Long>()) }
    // Selection mode follows the selection; deleting also ends it at once.
    val selecting = remember { mutableStateOf(false) }.apply { value = selectedTimestamps.value.isNotEmpty() }
    // The list starts with 25 groups; the list content receives this state so it can raise the
    // count.
    val visibleItemCount = remember { mutableIntStateOf(25) }

    // An empty query passes every message, since contains("") is true for any string.
    val query = searchQuery.value.trim()
    val shown = uiMessages.mapNotNull { group ->
        val items = (listOf(group.head) + group.subMessages).filter {
            val m = it.message
            (showSpamInFeed || !m.isSpam) && (!showOnlyUnread.value || !m.isRead) &&
                (m.sender.contains(query, ignoreCase = true) || m.body.contains(query, ignoreCase = true))
        }
        // A group with no surviving message is dropped. For example, a sender whose only message
        // is spam disappears while showSpamInFeed is off.
        if (items.isEmpty()) null else UiMessageGroup(items.first(), items.drop(1))
    }.sortedByDescending { it.head.message.timestamp } // a filtered group may have a new, older head
    val haptic = LocalHapticFeedback.current
    // "Mark all as read" marks every stored message, hidden spam and search misses too: count them all.
    val unreadCount = uiMessages.sumOf { g -> (listOf(g.head) + g.subMessages).count { !it.message.isRead } }

    Column(modifier) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // While selecting, the header switches to a count of selected timestamps, such as "//
            // 3 SELECTED".
            Text(
                text = if (selecting.value) "// ${selectedTimestamps.value.size} SELECTED" else "// INBOX",
                modifier = Modifier.weight(1f),
                color = ColorPalette.accent,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = FontFamily.Monospace,
                letterSpacing = 1.sp,
            )
            // The delete and cancel buttons replace the settings icon only while something is
            // selected.
            if (selecting.value) {
                IconButton(onClick = SpamLoadOrClearAction(onDeleteMessages, selectedTimestamps, selecting, 1)) {
                    Icon(Icons.Default.DeleteOutline, "Delete selected", tint = ColorPalette.flagged)
                }
                IconButton(
                    onClick = StateResetAction(1, selectedTimestamps as MutableState<Any?>),
                    content = ComposableLambdas.cancelSelectionIcon,
                )
            } else {
                IconButton(onClick = onOpenSettings, content = ComposableLambdas.settingsIcon)
            }
        }
        // The banner and its button appear only when the app is not the default SMS app; the
        // button just calls onRequestDefaultSms.
        if (!isDefaultSms) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
                    .border(1.dp, ColorPalette.border).padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "Not the default SMS app: incoming messages are not filtered.",
                    modifier = Modifier.weight(1f),
                    color = ColorPalette.textSecondary,
                    fontSize = 12.sp,
                )
                Button(
                    onClick = onRequestDefaultSms,
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(containerColor = ColorPalette.accent, contentColor = ColorPalette.onAccent),
                    content = ComposableLambdas.setDefaultSmsLabel,
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)
                .border(1.dp, if (rawSearchQuery.value.isNotEmpty()) ColorPalette.accent else ColorPalette.border)
                .padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BasicTextField(
                value = rawSearchQuery.value,
                onValueChange = TextFieldUpdateAction(0, rawSearchQuery),
                modifier = Modifier.weight(1f).padding(vertical = 12.dp),
                textStyle = TextStyle(color = ColorPalette.textPrimary, fontSize = 14.sp),
                singleLine = true,
                decorationBox = { inner ->
                    Box {
                        // The placeholder is drawn beneath the inner field in the same Box, and
                        // only while the raw text is empty.
                        if (rawSearchQuery.value.isEmpty()) Text("Search sender or text", color = ColorPalette.textMuted, fontSize = 13.sp)
                        inner()
                    }
                },
            )
            if (rawSearchQuery.value.isNotEmpty()) {
                // The clear button is given both the raw and the debounced query states.
                IconButton(
                    onClick = ActionLambda(1, rawSearchQuery, searchQuery),
                    content = ComposableLambdas.closeIconLambda,
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("UNREAD ONLY", Modifier.weight(1f), color = ColorPalette.textSecondary, fontSize = 12.sp, fontFamily = FontFamily.Monospace)
            Switch(
                checked = showOnlyUnread.value,
                onCheckedChange = { StateResetAction(2, showOnlyUnread as MutableState<Any?>)() },
                colors = SwitchDefaults.colors(checkedThumbColor = ColorPalette.onAccent, checkedTrackColor = ColorPalette.accent),
            )
        }
        // This notice is shown above the list, which is then empty too.
        if (shown.isEmpty()) {
            Text("No messages.", Modifier.padding(16.dp), color = ColorPalette.textMuted, fontSize = 13.sp)
        }
        LazyColumn(Modifier.fillMaxSize()) {
            MessageListContent(
                displayedGroups = shown.take(visibleItemCount.intValue),
                paginationCount = (shown.size - visibleItemCount.intValue).coerceAtLeast(0),
                unreadCount = unreadCount,
                showAll = showSpamInFeed,
                onSelectMessage = onSelectMessage,
                expandedGroupTimestamps = expandedGroupTimestamps,
                selectedTimestamps = selectedTimestamps,
                haptic = haptic,
                visibleItemCount = visibleItemCount,
                showOnlyUnread = showOnlyUnread,
                onMarkAllAsRead = onMarkAllAsRead,
            )
        }
    }
}

/**
 * One sender's row: a tap opens the newest message (or collapses an open thread), a tap on
 * "+N MSGS" expands the older ones, and a long press selects the group. While anything is
 * selected, taps toggle selection instead. With [showAll] spam rows carry their reason.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MessageGroupItem(
    group: UiMessageGroup,
    isExpanded: Boolean,
    isSelected: Boolean,
    isFullySelected: Boolean,
    selectedTimestamps: Set<Long>,
    showAll: Boolean,
    onSelectMessage: (Message) -> Unit,
    onExpandToggle: () -> Unit,
    onToggleSelection: () -> Unit,
    onItemClick: (Long) -> Unit,
    onItemLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // This comes from whether the whole selection is empty, not from this group alone.
    val selecting = selectedTimestamps.isNotEmpty()
    Column(modifier.fillMaxWidth()) {
        MessageLine(
            item = group.head,
            showAll = showAll,
            highlight = if (isFullySelected && isSelected) 0.22f else if (isSelected) 0.1f else 0f,
            modifier = Modifier.combinedClickable(
                onClick = MessageClickAction(selecting, onToggleSelection, isExpanded, onExpandToggle, onSelectMessage, group.head.message),
                onLongClick = onItemLongClick,
            ),
        ) {
            if (group.hasSubMessages()) {
                // The label's own clickable takes the tap, so tapping the count calls
                // onExpandToggle without firing the row's click.
                Box(Modifier.clickable(onClick = onExpandToggle)) { MessageCountLabel(group, isExpanded)() }
            }
        }
        if (isExpanded) {
            // Older messages are drawn only while the group is expanded, each highlighted only
            // when its own timestamp is selected. The 16dp indent comes after combinedClickable,
            // so the tap area spans the full width while the tint starts 16dp in.
            group.subMessages.forEach { sub ->
                MessageLine(
                    item = sub,
                    showAll = showAll,
                    highlight = if (sub.message.timestamp in selectedTimestamps) 0.22f else 0f,
                    modifier = Modifier.combinedClickable(
                        onClick = MessageSelectAction(selecting, onItemClick, sub, onSelectMessage),
                        onLongClick = onItemLongClick,
                    ).padding(start = 16.dp),
                )
            }
        }
    }
}

/**
 * Draws one message as the sender, any badges, the time and the body. The caller's modifier comes
 * first, so the caller's click and padding sit outside the tint and the inner padding.
 */
@Composable
private fun MessageLine(
    item: UiMessageItem,
    showAll: Boolean,
    highlight: Float,
    modifier: Modifier,
    trailing: @Composable () -> Unit = {},
) {
    val m = item.message
    Column(
        modifier.fillMaxWidth().background(ColorPalette.accent.copy(alpha = highlight))
            .padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Sender and badges take what the time leaves, so every row's time ends at the right edge.
            Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
                // fill = false lets the name shrink and end in an ellipsis but never stretch, so
                // the badges sit right after it.
                Text(
                    m.sender,
                    Modifier.weight(1f, fill = false),
                    color = if (m.isRead) ColorPalette.textSecondary else ColorPalette.textPrimary,
                    fontSize = 14.sp,
                    fontWeight = if (m.isRead) FontWeight.Normal else FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // The spam badge appears only when spam is shown in the feed and this message is
                // spam.
                if (showAll && m.isSpam) UpperCaseLabel(m)()
                trailing()
            }
            Text(item.formattedTime, color = ColorPalette.textMuted, fontSize = 11.sp, fontFamily = FontFamily.Monospace)
        }
        // The body is cut to two lines with an ellipsis.
        Text(m.body, color = ColorPalette.bodyText, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}
