/*
 * Compose content lambda that draws the auto-mirrored filled back arrow through TintedIcon,
 * labelled "Back", at size 22 and tinted with the neutral palette colour. The static block creates
 * the one shared instance.
 */
package app.spam.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

import theme.ColorPalette;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconComposable implements Function2 {
    public static final BackIconComposable instance;

    static {
        BackIconComposable backIconComposable = new BackIconComposable();
        instance = backIconComposable;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        // The second argument carries change flags; when they masked with 11 equal 2 and the
        // composer says it may skip, nothing is redrawn. skipToGroupEnd then keeps the composer's
        // group position in step.
        if ((((Number) obj2).intValue() & 11) != 2 || !$composer.getSkipping()) {
            ImageVector imageVector = ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE);
            long colorNeutral = ColorPalette.colorNeutral;
            JavaComposeHelpersKt.TintedIcon(imageVector, "Back", 22, colorNeutral, $composer, 0);
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
