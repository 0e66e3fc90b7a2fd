/*
 * Renders the signed-out block of a lazy list: a card inviting the user to sign up, read about the
 * trial or log in, followed by three navigation rows. The constructor takes the UI state and one
 * callback per tap target. Content wires each button or row to its callback and reads the state
 * only for the optional subtitle and the trial flag.
 */
package app.core

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

class UnAuthorizedItem(
    private val onUsefulClick: () -> Unit,
    private val onPillsClick: () -> Unit,
    private val onTariffsClick: () -> Unit,
    private val state: MoreTabViewModel.UiState,
    private val onSignUpClick: () -> Unit,
    private val onAboutTrialClick: () -> Unit,
    private val onLoginClick: () -> Unit
) {
    @Composable
    fun Content(item: LazyItemScope) = item.run {
        // Clip comes before padding, so the rounded clip covers the whole padded bounds; the
        // bottom inset is 12 dp against 8 dp on top, leaving room under the 4 dp elevation shadow.
        Card(
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp + 4.dp),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 4.dp,
                pressedElevation = 4.dp
            ), border = null
        ) {
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 24.dp)
            ) {
                // All five references are created up front, even when the subtitle is not
                // composed.
                val (
                    title, subtitle,
                    btnSignUp, btnAboutTrial, btnLogin
                ) = createRefs()
                headlineText(
                    text = stringResource(StringResources4.login_or_signup),
                    modifier = Modifier.constrainAs(title) {
                        top.linkTo(parent.top)
                    },
                    textAlign = TextAlign.Center,
                )
                // signUpDescription is a nullable string resource id; when it is null no subtitle
                // text is composed at all.
                state.signUpDescription?.let {
                    body2Text(
                        text = stringResource(it),
                        modifier = Modifier.constrainAs(subtitle) {
                            top.linkTo(title.bottom, 8.dp)
                        },
                        textAlign = TextAlign.Center,
                    )
                }
                AppButton(
                    onClick = onSignUpClick,
                    text = stringResource(StringResources4.signup).uppercase(),
                    modifier = Modifier.constrainAs(btnSignUp) {
                        // The sign-up button sits 24 dp below the subtitle reference, not directly
                        // below the title.
                        top.linkTo(subtitle.bottom, 24.dp)
                    },
                    size = ButtonSize.M,
                    contentColor = AppTheme.colors.primary,
                )
                AppTextButton(
                    text = stringResource(StringResources4.about_trial).uppercase(),
                    onClick = onAboutTrialClick,
                    Modifier.constrainAs(btnAboutTrial) {
                        top.linkTo(btnSignUp.bottom)
                        // Without the trial button this is the last element of the layout
                        if (!state.displayTrialButton) {
                            bottom.linkTo(parent.bottom)
                        }
                    }, color = AppTheme.colors.primary,
                    size = ButtonSize.M,
                )
                AppTextButton(
                    text = stringResource(StringResources4.login).uppercase(),
                    onClick = onLoginClick,
                    modifier = Modifier.constrainAs(btnLogin) {
                        top.linkTo(btnAboutTrial.bottom)
                        // As the last link of the vertical chain, the login button ties the
                        // content to the parent's bottom, which sets the card's height.
                        bottom.linkTo(parent.bottom)
                    }, color = AppTheme.colors.primary,
                    size = ButtonSize.M,
                )
            }
        }
        // Each row gets the same gray right-arrow icon and fires its own constructor callback when
        // tapped.
        renderListItem(MoreTabStrings.useful, onUsefulClick, iconRes = AppDrawables.ic_arrow_right_gray)
        renderListItem(MoreTabStrings.pills, onPillsClick, iconRes = AppDrawables.ic_arrow_right_gray)
        renderListItem(MoreTabStrings.tariffs, onTariffsClick, iconRes = AppDrawables.ic_arrow_right_gray)
    }
}
