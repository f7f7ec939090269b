package app.spam.ui

import androidx.compose.runtime.Composable
import model.SpamRule

@Composable
fun DeleteRuleContent(rule: SpamRule, onDelete: () -> Unit) {
    // Thin composable wrapper that hands the rule and callback to deleteRule.
    ComposeHelpers.deleteRule(rule, onDelete)
}
