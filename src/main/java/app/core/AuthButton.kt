package app.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/** The medical card tabs' sign-in button for a guest: "log in or sign up", the full width. */
@Composable
fun AuthButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    AppButton(
        onClick = onClick,
        text = stringResource(R.string.do_login_or_signup),
        modifier = modifier.fillMaxWidth()
    )
}
