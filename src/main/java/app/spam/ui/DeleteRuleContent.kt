package app.spam.ui

import androidx.compose.runtime.Composable
import data.SpamRule

@Composable
fun DeleteRuleContent(rule: SpamRule, onDelete: () -> Unit) {
    // Thin composable wrapper that hands the rule and callback to SpamRuleChip.
    SpamRuleChip(rule, onDelete)
}
