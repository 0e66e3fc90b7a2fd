/*
 * Builds a health index card inside a ConstraintLayout scope: a title, a percent value, a prompt
 * text, an outlined button and a heart graphic, each placed by constraints on the parent and on
 * each other. The started flag picks the title, the button text and colors, and which of the
 * percent and the prompt is shown, while healthIndex.percent drives the percent text and the heart
 * mode. The scope is reset and its refs are rebuilt on every composition, and a change in the
 * scope's helper hash after building schedules onSideEffect.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility
import java.util.Locale

class HealthIndexContent(
    private val state: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onSideEffect: () -> Unit,
    private val started: Boolean,
    private val healthIndex: HealthIndex,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        state.value = Unit
        // Captured before reset so that it can be compared at the end with the hash after all
        // constraints are declared; a difference means the helpers, such as the barrier below,
        // changed.
        val helpersHashCode = scope.helpersHashCode
        scope.reset()
        val (headerRef, percentRef, displayRef, buttonRef, heartRef) = scope.createRefs()
        // Barrier under the lower of percent and prompt, so the button sits below whichever of the
        // two is shown; in every state at least one of them is gone.
        val buttonTop = scope.createBottomBarrier(percentRef, displayRef)
        val text = stringResource(
            if (started) HealthIndexStrings.your_health_index_title
            else StringResources4.health_index_description_started
        )
        val (buttonText, buttonBg, buttonTextColor) = if (started) {
            Triple(
                stringResource(HealthIndexStrings.open_health_index),
                AppTheme.colors.buttonBackground,
                AppTheme.colors.buttonContent
            )
        } else {
            Triple(
                stringResource(StringResources4.btn_continue),
                AppTheme.colors.secondaryButtonBackground,
                AppTheme.colors.secondaryButtonContent
            )
        }
        val modifier = with(scope) {
            (Modifier).constrainAs(headerRef) {
                top.linkTo(
                    parent.top,
                    margin = 16.dp
                )
                start.linkTo(parent.start, margin = 20.dp)
            }
        }
        titleText(
            text = text,
            modifier = modifier,
            textColor = AppTheme.colors.textPrimary
        )
        val modifier2 = with(scope) {
            (Modifier).constrainAs(percentRef) {
                top.linkTo(
                    headerRef.bottom,
                    margin = 8.dp
                )
                start.linkTo(parent.start, margin = 20.dp)
                // Shown only once started with a nonzero percent; for example, started with
                // percent 0 hides both this text and the prompt.
                visibility = if (!started || healthIndex.percent == 0) Visibility.Gone else Visibility.Visible
            }
        }
        // Empty for 0 so no format string is applied; the text is also gone in that case.
        val formatted = if (healthIndex.percent == 0) ""
        else stringResource(HealthIndexStrings.percent_value, healthIndex.percent)
        h1Text(
            text = formatted,
            modifier = modifier2,
            textColor = AppTheme.colors.textPrimary
        )
        val modifier3 = with(scope) {
            (Modifier).constrainAs(displayRef) {
                top.linkTo(
                    headerRef.bottom,
                    margin = 16.dp
                )
                start.linkTo(parent.start, margin = 20.dp)
                end.linkTo(heartRef.start)
                width = Dimension.fillToConstraints
                // The prompt shows only before start, and it fills the width between the left
                // margin and the heart.
                visibility = if (started) Visibility.Gone else Visibility.Visible
            }
        }
        body1Text(
            text = stringResource(HealthIndexStrings.complete_health_index),
            modifier = modifier3,
            textColor = AppTheme.colors.textPrimary
        )
        val modifier4 = with(scope) {
            (Modifier).constrainAs(buttonRef) {
                top.linkTo(
                    buttonTop,
                    margin = 12.dp
                )
                start.linkTo(parent.start, margin = 20.dp)
                bottom.linkTo(
                    parent.bottom,
                    margin = 20.dp
                )
            }
        }
        // Locale.ROOT keeps the upper-casing independent of the device locale.
        val text2 = buttonText.uppercase(Locale.ROOT)
        val border = BorderStroke(
            width = 1.dp,
            color = if (started) AppTheme.colors.buttonBorder
            else AppTheme.colors.secondaryButtonContent
        )
        OutlinedAppButton(
            text = text2,
            onClick = onClick,
            modifier = modifier4,
            border = border,
            size = ButtonStyle2.XS,
            containerColor = buttonBg,
            contentColor = buttonTextColor
        )
        val modifier5 = with(scope) {
            (Modifier).size(120.dp).constrainAs(heartRef) {
                top.linkTo(parent.top)
                end.linkTo(parent.end, margin = 40.dp)
                bottom.linkTo(parent.bottom)
            }
        }
        val indexKey = if (healthIndex.percent == 0) {
            IndexKey.Zero
        } else {
            // For example, percent 75 gives Sized(75), while 0 gives Zero.
            IndexKey.Sized(
                healthIndex.percent
            )
        }
        HeartStatusView(
            mode = indexKey,
            modifier = modifier5
        )
        if (scope.helpersHashCode != helpersHashCode) {
            // SideEffect runs onSideEffect after this composition is applied, and only when the
            // helper hash changed.
            SideEffect(onSideEffect)
        }
    }
}
