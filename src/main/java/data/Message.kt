package data

import linkify.MessageCategory

/**
 * One SMS in the app's log. The timestamp is its identity: messages are looked up and deleted by
 * it, and its Int value is the id of the message's notification.
 */
data class Message(
    @JvmField val timestamp: Long,
    @JvmField val sender: String,
    @JvmField val body: String,
    @JvmField val isSpam: Boolean,
    val spamReason: String? = null,
    val isRead: Boolean = false,
    val isSeen: Boolean = false,
    /** The name of a [MessageCategory]. */
    val category: String = MessageCategory.PERSONAL.name,
    val isTrusted: Boolean = false,
    val tag: String? = null,
)
