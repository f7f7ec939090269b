/*
 * Renders one message group of the list at the given index and wires its expand and selection
 * gestures to two shared MutableState sets. Those sets hold head timestamps of expanded groups and
 * ids of selected messages. Every change writes a fresh copied set, so readers of the state see a
 * new value and recompose.
 */
package app.spam.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.unit.dp
import data.Message

@Composable
fun LazyItemScope.MessageItemContent(
    displayedGroups: List<UiMessageGroup>,
    showAll: Boolean,
    onSelectMessage: (Message) -> Unit,
    expandedGroupTimestamps: MutableState<Set<Long>>,
    selectedTimestamps: MutableState<Set<Long>>,
    haptic: HapticFeedback,
    index: Int
) {
    val group = displayedGroups[index]
    // The head message's timestamp is the group's identity for expansion and is also its lazy-list
    // key.
    val senderKey = group.head.message.timestamp
    val isExpanded = senderKey in expandedGroupTimestamps.value
    val allIdsInGroup = group.allIds
    val isSelected = allIdsInGroup.any { it in selectedTimestamps.value }
    // For ids {1,2,3} with only 2 selected, isSelected is true but isFullySelected is false.
    val isFullySelected = selectedTimestamps.value.containsAll(allIdsInGroup)

    // Keyed on isExpanded and group, so the remembered lambda is rebuilt whenever the captured
    // flag it branches on changes.
    val onExpandToggle = remember(isExpanded, group) {
        group.let { g ->
            {
                val key = g.head.message.timestamp
                expandedGroupTimestamps.value = expandedGroupTimestamps.value.toMutableSet().apply {
                    if (isExpanded) remove(key) else add(key)
                }
            }
        }
    }

    val onToggleSelection = remember(isSelected, group) {
        group.let { g ->
            {
                // A partly selected group counts as selected, so tapping clears all its ids
                // instead of filling the rest.
                if (isSelected) {
                    selectedTimestamps.value = selectedTimestamps.value.toMutableSet().apply { removeAll(g.allIds) }
                } else {
                    selectedTimestamps.value = selectedTimestamps.value.toMutableSet().apply { addAll(g.allIds) }
                }
            }
        }
    }

    // Remembered without keys; it reads selectedTimestamps.value when invoked rather than
    // capturing it, so it stays correct across compositions.
    val onItemClick = remember {
        { id: Long ->
            if (id in selectedTimestamps.value)
                selectedTimestamps.value = selectedTimestamps.value.toMutableSet().apply { remove(id) }
            else
                selectedTimestamps.value = selectedTimestamps.value.toMutableSet().apply { add(id) }
        }
    }

    // Created anew on every composition, not remembered
    val onItemLongClick = group.let { g ->
        {
            // Same group-wide toggle as onToggleSelection, preceded by long-press haptic feedback.
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            if (isSelected) {
                selectedTimestamps.value = selectedTimestamps.value.toMutableSet().apply { removeAll(g.allIds) }
            } else {
                selectedTimestamps.value = selectedTimestamps.value.toMutableSet().apply { addAll(g.allIds) }
            }
        }
    }

    MessageGroupItem(
        group = group,
        isExpanded = isExpanded,
        isSelected = isSelected,
        isFullySelected = isFullySelected,
        selectedTimestamps = selectedTimestamps.value,
        showAll = showAll,
        onSelectMessage = onSelectMessage,
        onExpandToggle = onExpandToggle,
        onToggleSelection = onToggleSelection,
        onItemClick = onItemClick,
        onItemLongClick = onItemLongClick
    )

    // Each group item is followed by a divider, including the last group.
    HorizontalDivider(thickness = 1.dp, color = DividerColor)
}
