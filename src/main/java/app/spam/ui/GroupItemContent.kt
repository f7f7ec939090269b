package app.spam.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import data.Message

@Composable
fun GroupItemContent(
    group: UiMessageGroup, 
    expanded: Boolean, 
    selectMode: Boolean, 
    allSelected: Boolean, 
    selectedTimestamps: Set<Long>, 
    groupSelected: Boolean, 
    onSelectMessage: (Message) -> Unit, 
    onToggleExpand: () -> Unit, 
    onToggleSelectGroup: () -> Unit, 
    onToggleSelectTimestamp: (Long) -> Unit, 
    onLongClickGroup: () -> Unit, 
    modifier: Modifier = Modifier) {
    // Arguments are passed positionally and several are same-typed lambdas, so their order must
    // match the MessageGroupItem signature exactly.
    MessageGroupItem(group, expanded, selectMode, allSelected, selectedTimestamps, groupSelected, onSelectMessage, onToggleExpand, onToggleSelectGroup, onToggleSelectTimestamp, onLongClickGroup, modifier)
}
