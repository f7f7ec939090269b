/*
 * Collects the button labels and icons that the screens pass as Compose content slots, so each one
 * is created once and then reused. The label lambdas all draw through ButtonLabel. The icon fields
 * cast the shared instances of the Java icon classes to the composable function type. The
 * getter-only properties below, and DialogContents and ButtonContents, hand back those same stored
 * objects under other names.
 */
package app.spam.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Holds each shared piece of UI content once, built when this object loads, so every caller
 * shares the same instance. The icons are the Java classes that draw them.
 */
@Suppress("UNCHECKED_CAST")
object ComposableLambdas {
    val closeIconLambda = CloseIconComposable.instance as @Composable () -> Unit
    val cancelButtonContent: @Composable RowScope.() -> Unit = { ButtonLabel("CANCEL") }
    val deleteButtonContent2: @Composable RowScope.() -> Unit = { ButtonLabel("DELETE") }
    /**
     * Draws the same label as cancelButtonContent, but it is a separate lambda instance.
     */
    val cancelLabelContent: @Composable RowScope.() -> Unit = { ButtonLabel("CANCEL") }
    val settingsIcon = SettingsIconComposable.instance as @Composable () -> Unit
    val setDefaultSmsLabel: @Composable RowScope.() -> Unit = { ButtonLabel("SET AS DEFAULT") }
    val cancelSelectionIcon = CancelSelectionIconComposable.instance as @Composable () -> Unit
    val closeIconSmall = CloseIconSmallComposable.instance as @Composable () -> Unit
    val deleteButtonLabel: @Composable RowScope.() -> Unit = { ButtonLabel("DELETE") }
    val copyButtonContent: @Composable RowScope.() -> Unit = { CopyMessageButtonContent() }
    val deleteButtonContent: @Composable RowScope.() -> Unit = { with(DeleteButtonContent) { invoke() } }
    val closeIconAlt = CloseIconAltComposable.instance as @Composable () -> Unit
    val plainTextButtonContent: @Composable RowScope.() -> Unit = { with(PlainTextButtonContent) { invoke() } }
    val regexLabel: @Composable RowScope.() -> Unit = { ButtonLabel("REGEX") }
    val backIcon = BackIconComposable.instance as @Composable () -> Unit
    val addLabel: @Composable RowScope.() -> Unit = { ButtonLabel("ADD") }

    // The same content under the names of the slots that show it.
    val iconButtonContent get() = closeIconAlt
    /**
     * These are getters, not fields: every read returns the stored lambda, so no new instance is
     * built per call.
     */
    val actionButtonContent get() = deleteButtonContent
    val outlinedButtonContent get() = copyButtonContent
    val rowActionButtonContent get() = deleteButtonContent
    val patternIconButtonContent get() = closeIconSmall
    val patternOutlinedButtonContent get() = plainTextButtonContent
    val patternButtonContent get() = regexLabel
}

/** The content the confirm-deletion dialog shows. */
object DialogContents {
    /**
     * These forward to ComposableLambdas on each read, so the dialog and the list share the same
     * instances.
     */
    val closeIcon get() = ComposableLambdas.closeIconLambda
    val dismissLabel get() = ComposableLambdas.cancelButtonContent
    val deleteLabel get() = ComposableLambdas.deleteButtonContent2
}

object ButtonContents {
    val ButtonContent get() = ComposableLambdas.addLabel
}

@Composable
private fun ButtonLabel(text: String) {
    // The 12sp bold label with 1sp letter spacing that every text-only button in this file shares.
    Text(text = text, fontSize = 12.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.sp)
}
