/*
 * Draws the detail card for one Message: a header with the uppercased sender, a category line with
 * the time, and an icon button; then a bordered, height-capped box that hands the entry to
 * ScrollableTextScreen; then two action buttons. Nothing is stored here, since every value comes
 * from the parameters. Whether actionLabel is null picks the button layout: non-null stacks two
 * full-width buttons, and null puts two equal buttons side by side. entry.isTrusted drives the
 * colors of the category line, the tag display and the primary button in both layouts.
 */
package app.spam.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import data.Message
import linkify.MessageCategory
import theme.ColorPalette as AppColors

/**
 * maxHeight is read as a dp value and only caps the message box. Both buttons route clicks to the
 * caller's lambdas, except the outlined button, whose handler is an ActionLambda built here.
 */
@Composable
fun LogEntryContent(
    maxHeight: Float,
    actionLabel: String?,
    onIconClick: () -> Unit,
    entry: Message,
    kind: MessageCategory,
    formattedTime: String?,
    onAction: () -> Unit,
    context: Context,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives this column all the width left after the 24dp icon button, so long
            // sender text wraps instead of pushing the icon out.
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(
                    text = "// ${entry.sender.uppercase()}",
                    color = AppColors.accent,
                    fontWeight = FontWeight.Bold,
                    fontSize = 14.sp,
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 1.sp,
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    val vendor = kind.vendor
                    val isOtp = kind == MessageCategory.OTP
                    val tag = entry.tag
                    // The tag shows only for a trusted entry with a non-empty tag. For example,
                    // vendor "V", a label "L" and tag "bank" give "V L [BANK]" when trusted, but
                    // just "V L" when untrusted.
                    val showTag =
                        entry.isTrusted && tag != null && tag.isNotEmpty()
                    // The line uses the accent color if the category is OTP or the entry is
                    // trusted, so an untrusted OTP still shows in accent and only other untrusted
                    // kinds use flagged.
                    Text(
                        text = "${vendor} ${kind.label}" +
                            if (showTag) " [${tag!!.uppercase()}]" else "",
                        color = if (isOtp || entry.isTrusted)
                            AppColors.accent
                        else
                            AppColors.flagged,
                        fontWeight = FontWeight.Bold,
                        fontSize = 11.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                    Text(
                        text = "•",
                        color = AppColors.muted,
                        fontSize = 11.sp,
                    )
                    // The !! assumes callers always pass a non-null formattedTime here.
                    Text(
                        text = formattedTime!!,
                        color = AppColors.muted,
                        fontSize = 11.sp,
                        fontFamily = FontFamily.Monospace,
                    )
                }
            }
            IconButton(
                onClick = onIconClick,
                modifier = Modifier.size(24.dp),
                content = ComposableLambdas.iconButtonContent,
            )
        }

        // heightIn sets only a maximum, so short content shrinks the box. With maxHeight 300f it
        // grows to at most 300.dp.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = maxHeight.dp),
            color = AppColors.surface,
            shape = RectangleShape,
            border = androidx.compose.foundation.BorderStroke(1.dp, AppColors.outline),
        ) {
            ScrollableTextScreen(entry)
        }

        if (actionLabel != null) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The handler is built from context, the label text and the constant 2. The
                // side-by-side layout instead passes the entry and 3.
                OutlinedButton(
                    onClick = ActionLambda(context, actionLabel, 2),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    shape = RectangleShape,
                    border = androidx.compose.foundation.BorderStroke(1.dp, AppColors.outline),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.onSurface),
                ) {
                    Text(actionLabel)
                }
                // Trusted entries get a filled accent button with surface-colored content.
                // Untrusted ones use the fixed color constant at 0.2 alpha for the fill, at full
                // strength for the content and at 0.4 alpha for the border.
                Button(
                    onClick = onAction,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.dp),
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (entry.isTrusted) {
                            AppColors.accent
                        } else {
                            Color(0xFFEF4444).copy(alpha = 0.2f)
                        },
                        contentColor = if (entry.isTrusted) {
                            AppColors.surface
                        } else {
                            Color(0xFFEF4444)
                        },
                    ),
                    border = if (!entry.isTrusted) {
                        androidx.compose.foundation.BorderStroke(
                            1.dp,
                            Color(0xFFEF4444).copy(alpha = 0.4f),
                        )
                    } else {
                        // A null border keeps the filled trusted button free of an outline.
                        null
                    },
                    content = ComposableLambdas.actionButtonContent,
                )
            }
        } else {
            // Each child has weight(1f), so the two buttons split the width equally after the 8dp
            // gap.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                OutlinedButton(
                    onClick = ActionLambda(context, entry, 3),
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp),
                    shape = RectangleShape,
                    border = androidx.compose.foundation.BorderStroke(1.dp, AppColors.outline),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.onSurface),
                    content = ComposableLambdas.outlinedButtonContent,
                )
                // The styling repeats the stacked primary button exactly. Only the width modifier
                // and the content lambda differ, so color changes must be made in both places.
                Button(
                    onClick = onAction,
                    modifier = Modifier
                        .weight(1f)
                        .height(44.dp),
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (entry.isTrusted) {
                            AppColors.accent
                        } else {
                            Color(0xFFEF4444).copy(alpha = 0.2f)
                        },
                        contentColor = if (entry.isTrusted) {
                            AppColors.surface
                        } else {
                            Color(0xFFEF4444)
                        },
                    ),
                    border = if (!entry.isTrusted) {
                        androidx.compose.foundation.BorderStroke(
                            1.dp,
                            Color(0xFFEF4444).copy(alpha = 0.4f),
                        )
                    } else {
                        null
                    },
                    content = ComposableLambdas.rowActionButtonContent,
                )
            }
        }
    }
}
