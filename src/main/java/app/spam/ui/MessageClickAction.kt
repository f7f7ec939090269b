package app.spam.ui

import data.Message

/**
 * Click on a message row: toggles the group selection while selecting,
 * toggles expansion when expandable, otherwise selects the message.
 */
internal class MessageClickAction(private val selected: Boolean, private val onToggleSelectGroup: () -> Unit, private val expanded: Boolean, private val onToggleExpand: () -> Unit, private val onSelectMessage: (Message) -> Unit, private val message: Message) :
    () -> Unit {
    override fun invoke() {
        // Selection mode is checked first, so clicks while selecting never expand or select;
        // expansion is only reached outside selection.
        if (selected) onToggleSelectGroup()
        else if (expanded) onToggleExpand()
        else onSelectMessage(message)
    }
}
