package app.spam.ui

import data.Message

/**
 * Click action for a message entry. Kind 0 toggles the group selection while
 * selecting and otherwise selects the message; kind 1 toggles the sub-item's
 * timestamp selection while selecting and otherwise selects its message.
 */
internal class MessageSelectAction private constructor(
    private val kind: Int,
    private val selected: Boolean,
    private val onToggleSelectGroup: (() -> Unit)?,
    private val onToggleSelectTimestamp: ((Long) -> Unit)?,
    private val onSelectMessage: (Message) -> Unit,
    private val message: Message?,
    private val subItem: UiMessageItem?,
) : () -> Unit {
        /**
         * Kind 0 carries the group toggle and message, leaving the timestamp callback and subItem
         * null.
         */
        constructor(selected: Boolean, onToggleSelectGroup: () -> Unit, onSelectMessage: (Message) -> Unit, message: Message) :
            this(0, selected, onToggleSelectGroup, null, onSelectMessage, message, null)

        /**
         * Kind 1 carries the timestamp toggle and subItem, leaving the group toggle and message
         * null.
         */
        constructor(selected: Boolean, onToggleSelectTimestamp: (Long) -> Unit, subItem: UiMessageItem, onSelectMessage: (Message) -> Unit) :
            this(1, selected, null, onToggleSelectTimestamp, onSelectMessage, null, subItem)

        override fun invoke() {
            when (kind) {
                // These non-null assertions hold because the private constructor is reachable only
                // through the two constructors above, each filling the fields its kind reads.
                0 -> if (selected) onToggleSelectGroup!!.invoke() else onSelectMessage.invoke(message!!)
                else -> {
                    val m = subItem!!.message
                    // In selection mode the sub-item is identified by its message's timestamp, not
                    // by the message itself.
                    if (selected) onToggleSelectTimestamp!!.invoke(m.timestamp) else onSelectMessage.invoke(m)
                }
            }
        }
    }
