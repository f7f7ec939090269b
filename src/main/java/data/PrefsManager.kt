package data

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's store, kept in SharedPreferences: the message log (a JSON array, newest first), the
 * plain and regex keyword sets and the switches. The message list is cached for the whole process;
 * writers take [lock] for their read-modify-write and call [notifyChanged] afterwards.
 */
class PrefsManager(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences("spam_filter", Context.MODE_PRIVATE)

    /** The full stored message list. */
    fun getMessages(): List<Message> = synchronized(lock) {
        cachedMessages ?: readMessages().also { cachedMessages = it }
    }

    /** Plain keyword rules first, then regex rules, each set in alphabetical order. */
    fun getRules(): List<SpamRule> =
        (prefs.getStringSet("filtered_keywords", null) ?: emptySet()).sorted().map { SpamRule(it, false) } +
            (prefs.getStringSet("filtered_regex_keywords", null) ?: emptySet()).sorted().map { SpamRule(it, true) }

    fun saveMessages(messages: List<Message>) {
        val array = JSONArray()
        for (m in messages) {
            array.put(
                JSONObject()
                    .put("timestamp", m.timestamp).put("sender", m.sender).put("body", m.body)
                    .put("isSpam", m.isSpam).put("spamReason", m.spamReason ?: JSONObject.NULL)
                    .put("isRead", m.isRead).put("isSeen", m.isSeen).put("category", m.category)
                    .put("isTrusted", m.isTrusted).put("tag", m.tag ?: JSONObject.NULL)
            )
        }
        synchronized(lock) {
            cachedMessages = messages.toList()
            prefs.edit().putString("messages", array.toString()).apply()
        }
    }

    fun deleteMessage(id: Long) = update { list -> list.filter { it.timestamp != id } }

    fun markAsRead(id: Long) = update { list ->
        list.map { if (it.timestamp == id) it.copy(isRead = true, isSeen = true) else it }
    }

    /** Announces a keyword change once the edits have settled for [delayMs]. */
    fun notifyKeywordsChanged(delayMs: Long) {
        mainHandler.removeCallbacks(keywordNotice)
        mainHandler.postDelayed(keywordNotice, delayMs)
    }

    fun setLastInspectedTime(ms: Long) {
        prefs.edit().putLong("last_inspected_time", ms).apply()
    }

    private fun update(change: (List<Message>) -> List<Message>) {
        synchronized(lock) {
            val before = getMessages()
            val after = change(before)
            if (after == before) return
            saveMessages(after)
        }
        notifyChanged()
    }

    private fun readMessages(): List<Message> {
        val array = JSONArray(prefs.getString("messages", null) ?: return emptyList())
        return List(array.length()) { i ->
            val o = array.getJSONObject(i)
            Message(
                timestamp = o.getLong("timestamp"),
                sender = o.getString("sender"),
                body = o.getString("body"),
                isSpam = o.getBoolean("isSpam"),
                spamReason = if (o.isNull("spamReason")) null else o.getString("spamReason"),
                isRead = o.getBoolean("isRead"),
                isSeen = o.getBoolean("isSeen"),
                category = o.getString("category"),
                isTrusted = o.getBoolean("isTrusted"),
                tag = if (o.isNull("tag")) null else o.getString("tag"),
            )
        }
    }

    companion object {
        @JvmField
        val lock = Any()

        /** Bumped on every change notice, so composables can follow the store. */
        @JvmField
        val version: MutableLongState = mutableLongStateOf(0L)

        @JvmField
        var cachedMessages: List<Message>? = null

        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
        private val keywordNotice = Runnable { notifyChanged() }

        @JvmStatic
        fun notifyChanged() {
            version.longValue++
        }

        /** Drops the cached list, so the next read comes from storage. */
        @JvmStatic
        fun refresh(prefsManager: PrefsManager) {
            synchronized(lock) {
                cachedMessages = null
                prefsManager.getMessages()
            }
        }
    }
}
