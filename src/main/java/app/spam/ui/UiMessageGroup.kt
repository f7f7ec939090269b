package app.spam.ui

import app.spam.SmsHelper

/**
 * A UI-layer message group: a [head] message and the [subMessages] grouped under it.
 */
data class UiMessageGroup(
    val head: UiMessageItem,
    val subMessages: List<UiMessageItem>,
) {
    /**
     * Ids derived from the head message, followed by the ids of all sub-messages.
     */
    val allIds: List<Long> = CollectionUtils.merge(
        SmsHelper.threadIds(head.raw.id),
        this.subMessages.map { it.raw.id },
    )

    /**
     * Returns `false` only when the head message and every sub-message are unread.
     */
    fun hasOnlyHeadUnread(): Boolean = !head.raw.isUnread || subMessages.any { !it.raw.isUnread }

    /**
     * Returns `true` if this group contains more than one message.
     */
    fun hasSubMessages(): Boolean = subMessages.isNotEmpty()
}
