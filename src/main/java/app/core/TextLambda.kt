/*
 * Private composable lambda that renders only ErrorPlaceholderCommonView.
 */
package app.core

import androidx.compose.runtime.Composable

private val TextLambda: @Composable (() -> Unit) = {
    ErrorPlaceholderCommonView()
}
