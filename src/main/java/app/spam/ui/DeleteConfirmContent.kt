/*
 * Lays out the confirmation dialog body as a column with three parts: a header row with a title
 * and a close button, an explanation text, and a row with a cancel button and a delete button.
 * Closing and cancelling both only set cleanMessageToDelete to null. The delete button passes the
 * message, the store, the context, the messages list state, cleanMessageToDelete and appScope to a
 * SpamActionHandler, which serves as its click handler. The content never reads
 * cleanMessageToDelete itself.
 */
package app.spam.ui

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.ColorPalette
import data.Message
import data.PrefsManager
import core.AppScope

// Body of the dialog that asks before deleting a message classified as clean.
class DeleteConfirmContent(
    private val message: Message,
    private val messageStore: PrefsManager,
    private val context: Context,
    private val cleanMessageToDelete: MutableState<Message?>,
    private val messages: MutableState<List<Message>>,
    private val appScope: AppScope,
) {
    @Composable
    operator fun invoke() {
        // The 24 dp padding sets the margin inside the Surface border, and spacedBy(16.dp) puts an
        // equal gap between the header, the text and the button row.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // SpaceBetween pushes the title to the start of the row and the close button to its
            // end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "// CONFIRM DELETION",
                    color = ColorPalette.accent,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 1.sp,
                )

                // remember keeps the same lambda instance across recompositions. Closing only clears
                // the message awaiting deletion in cleanMessageToDelete and leaves messages as they are.
                IconButton(
                    onClick = remember { { cleanMessageToDelete.value = null } },
                    modifier = Modifier.size(24.dp),
                    content = DialogContents.closeIcon,
                )
            }

            Text(
                text = "This message is classified as Clean (Not Spam). Are you sure you want to delete it?",
                color = ColorPalette.bodyText,
                fontSize = 14.sp,
                lineHeight = 20.sp,
            )

            // Both buttons take weight(1f), so they split the row width evenly after the 8 dp gap.
            // The fixed 44 dp height keeps them the same size whatever their labels.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel uses the same clearing lambda as the close icon, so both ways out of the
                // dialog leave the state the same.
                OutlinedButton(
                    onClick = remember { { cleanMessageToDelete.value = null } },
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp),
                    shape = RectangleShape,
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = ColorPalette.buttonText,
                    ),
                    border = BorderStroke(1.dp, ColorPalette.border),
                    content = DialogContents.dismissLabel,
                )

                // The SpamActionHandler instance itself is the onClick, so its type must be
                // callable with no arguments. It receives messages under the parameter name
                // inspectedLogs and messageStore as prefsManager. One base colour is used at full
                // opacity for the content, at 0.2 alpha for the container and at 0.4 for the
                // border.
                Button(
                    onClick = SpamActionHandler(
                        message = message,
                        prefsManager = messageStore,
                        context = context,
                        inspectedLogs = messages,
                        cleanMessageToDelete = cleanMessageToDelete,
                        coroutineScope = appScope,
                    ),
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp),
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFFEF4444).copy(alpha = 0.2f),
                        contentColor = Color(0xFFEF4444),
                    ),
                    border = BorderStroke(
                        1.dp,
                        Color(0xFFEF4444).copy(alpha = 0.4f),
                    ),
                    content = DialogContents.deleteLabel,
                )
            }
        }
    }
}
