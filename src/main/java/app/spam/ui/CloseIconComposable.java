/*
 * Compose content lambda for a "Close" icon: the default filled close glyph at size 16, in the
 * palette's close-icon colour, drawn through TintedIcon. It shares its output with
 * CloseIconAltComposable and CloseIconSmallComposable. The static block creates the single
 * instance.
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

public final class CloseIconComposable implements Function2 {
    public static final CloseIconComposable instance;

    static {
        CloseIconComposable closeIconComposable = new CloseIconComposable();
        instance = closeIconComposable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // If the flags masked with 11 equal 2 and the composer may skip, the existing icon stays
        // and nothing is redrawn.
        if ((((Number) obj2).intValue() & 11) != 2 || !$composer.getSkipping()) {
            ImageVector imageVector = CloseKt.getClose(Icons.INSTANCE.getDefault());
            long colorCloseIcon = ColorPalette.colorCloseIcon;
            JavaComposeHelpersKt.TintedIcon(imageVector, "Close", 16, colorCloseIcon, $composer, 0);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
