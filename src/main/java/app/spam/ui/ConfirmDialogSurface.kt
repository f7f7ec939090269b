/*
 * Wraps the deletion confirmation body in a bordered, full-width Surface inset 32 dp on each side.
 * The class passes its six constructor values unchanged to DeleteConfirmContent and invokes it at
 * once inside the Surface. The state it receives, cleanMessageToDelete and messages, is read and
 * written by that content and by the handlers it builds, not here.
 */
package app.spam.ui

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import theme.ColorPalette
import data.Message
import data.PrefsManager
import core.AppScope

class ConfirmDialogSurface(
    private val message: Message,
    private val messageStore: PrefsManager,
    private val context: Context,
    private val cleanMessageToDelete: MutableState<Message?>,
    private val messages: MutableState<List<Message>>,
    private val appScope: AppScope,
) {
    @Composable
    operator fun invoke() {
        // The border uses RectangleShape like the Surface below, so its outline matches the
        // Surface's square corners.
        val dialogModifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp)
            .border(1.dp, ColorPalette.border, RectangleShape)
        Surface(
            modifier = dialogModifier,
            shape = RectangleShape,
            color = ColorPalette.surface,
        ) {
            DeleteConfirmContent(
                message = message,
                messageStore = messageStore,
                context = context,
                cleanMessageToDelete = cleanMessageToDelete,
                messages = messages,
                appScope = appScope,
            )()
        }
    }
}
