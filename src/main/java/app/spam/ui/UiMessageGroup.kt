package app.spam.ui

import sms.SmsHelper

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
    @JvmField
    val allIds: List<Long> = CollectionUtils.merge(
        SmsHelper.threadIds(head.message.timestamp),
        this.subMessages.map { it.message.timestamp },
    )

    /**
     * Returns `false` only when the head message and every sub-message are unread.
     */
    fun hasAnyRead(): Boolean = head.message.isRead || subMessages.any { it.message.isRead }

    /**
     * Returns `true` if this group contains more than one message.
     */
    fun hasSubMessages(): Boolean = subMessages.isNotEmpty()
}
