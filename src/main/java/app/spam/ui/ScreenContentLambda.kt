/*
 * Renders the preferences screen for an activity; kind 0 draws PrefsContent directly, and any
 * other kind wraps a kind-0 instance in AppTheme.ThemeContent so the same screen is themed.
 */
package app.spam.ui

import androidx.compose.runtime.Composable
import com.heimdall.app.MainActivity
import theme.AppTheme

class ScreenContentLambda(
    private val activity: MainActivity,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                PrefsContent(
                    prefsManager = activity.prefsManager,
                    directOpenTimestamp = activity.pendingTimestamp.value,
                    onDirectOpenConsumed = ResetOrLoadMoreAction(activity, 0),
                )
            }

            else -> {
                AppTheme.ThemeContent {
                    // A fresh kind-0 instance is built and invoked inline, so the themed path
                    // never recurses into itself.
                    ScreenContentLambda(activity, 0)()
                }
            }
        }
    }
}
