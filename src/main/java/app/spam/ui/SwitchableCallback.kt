package app.spam.ui

import android.text.SpannableString
import android.widget.TextView
import data.Message

// kind 0: keyboard action callback, 1: message filter by timestamp set, else: TextView text setter
class SwitchableCallback(private val payload: Any?, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            // The casts are unchecked, so a payload of the wrong type fails only here, when
            // invoked.
            0 -> (payload as () -> Unit).invoke()
            // Returns a Boolean: whether the message's timestamp is in the set.
            1 -> (payload as Set<*>).contains((p1 as Message).timestamp)
            else -> {
                (p1 as TextView).text = payload as SpannableString
                Unit
            }
        }
    }
}
