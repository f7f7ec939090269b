/*
 * Compose content lambda that draws the default filled close glyph as the "Cancel selection" icon.
 * It is drawn at size 20, slightly smaller than the back and settings icons, and tinted with the
 * neutral palette colour through TintedIcon. One instance is created in the static block and
 * reused.
 */
package app.spam.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import theme.ColorPalette;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CancelSelectionIconComposable implements Function2 {
    public static final CancelSelectionIconComposable instance;

    static {
        CancelSelectionIconComposable cancelSelectionIconComposable = new CancelSelectionIconComposable();
        instance = cancelSelectionIconComposable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // If the flags masked with 11 equal 2 and the composer may skip, the icon is skipped and
        // not redrawn.
        if ((((Number) obj2).intValue() & 11) != 2 || !$composer.getSkipping()) {
            ImageVector imageVector = CloseKt.getClose(Icons.INSTANCE.getDefault());
            long colorNeutral = ColorPalette.colorNeutral;
            JavaComposeHelpersKt.TintedIcon(imageVector, "Cancel selection", 20, colorNeutral, $composer, 0);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
