/*
 * A single no-argument callback whose behaviour is picked by kind: 0 asks for the default SMS role
 * through the given launcher, 1 clears a raw and a debounced search query, 2 copies an OTP string
 * to the clipboard with a toast, and any other value copies a message body. payload and context
 * are untyped, so each branch casts them, and pairing a kind with the wrong objects fails with a
 * ClassCastException only when the callback runs.
 */
package app.spam.ui

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.provider.Telephony
import androidx.compose.runtime.MutableState
import compat.RoleIntents
import data.Message
import androidx.activity.result.ActivityResultLauncher

class ActionLambda(val kind: Int, val payload: Any, val context: Any) : () -> Unit {
    /**
     * Takes the arguments in a different order but builds the same instance, so kind still selects
     * the branch.
     */
    constructor(context: Context, payload: Any, kind: Int) : this(kind, payload, context)

    override fun invoke() {
        when (kind) {
            0 -> {
                val launcher = payload as ActivityResultLauncher<Intent>
                val ctx = context as Context
                // RoleManager exists only from Android Q (API 29), so on older devices this is
                // null and the legacy intent below is used.
                val roleManager = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    ctx.getSystemService(RoleManager::class.java)
                } else null
                
                // Prefers the role request intent when the role manager reports the role can be
                // requested; otherwise it falls back to the change-default-SMS intent naming this
                // package.
                val intent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && roleManager != null && RoleIntents.canRequestSmsRole(roleManager)) {
                    RoleIntents.createSmsRoleRequestIntent(roleManager)
                } else {
                    Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT).apply {
                        putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, ctx.packageName)
                    }
                }
                launcher.launch(intent)
            }
            1 -> {
                val rawSearchQuery = payload as MutableState<String>
                val debouncedSearchQuery = context as MutableState<String>
                // Both states are cleared together, so the debounced query agrees with the empty
                // raw query at once.
                rawSearchQuery.value = ""
                debouncedSearchQuery.value = ""
            }
            2 -> {
                val ctx = context as Context
                val s = payload as String
                val manager = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                // The clip label only describes the clip; the copied text is s itself.
                manager.setPrimaryClip(android.content.ClipData.newPlainText("OTP Code", s))
                android.widget.Toast.makeText(ctx, "Copied OTP: $s", android.widget.Toast.LENGTH_SHORT).show()
            }
            else -> {
                val ctx = context as Context
                val message = payload as Message
                val manager = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                manager.setPrimaryClip(android.content.ClipData.newPlainText("Heimdall SMS", message.body))
                android.widget.Toast.makeText(ctx, "Copied to clipboard", android.widget.Toast.LENGTH_SHORT).show()
            }
        }
    }
}
