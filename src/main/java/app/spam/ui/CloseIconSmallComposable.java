/*
 * Compose content lambda that renders the default filled close glyph labelled "Close" at size 16,
 * tinted with the palette's close-icon colour, by way of TintedIcon. It is drawn identically to
 * the other two close icon lambdas. A single reusable instance is created in the static block.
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

public final class CloseIconSmallComposable implements Function2 {
    public static final CloseIconSmallComposable instance;

    static {
        CloseIconSmallComposable closeIconSmallComposable = new CloseIconSmallComposable();
        instance = closeIconSmallComposable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // When the flags masked with 11 equal 2 and the composer may skip, the body is skipped and
        // skipToGroupEnd keeps the group position aligned.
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
