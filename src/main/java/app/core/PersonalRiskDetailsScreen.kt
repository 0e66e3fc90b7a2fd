/*
 * Renders the personal risk details screen in Compose from the state the view model exposes.
 * PersonalRiskDetailsScreen collects that state and picks one body in priority order: a loader, an
 * error view whose retry restarts loading, the full risk breakdown, or a centred prompt when only
 * a risk type is known. The breakdown splits risk factors by their preventable flag and lists each
 * group, plus capitalised disease names, through RiskBlock. The finish button in the bottom bar
 * depends only on riskType, separately from whichever body is shown.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * Emits a heading and then one bullet row per item, or a single empty-message line, directly into
 * the caller's layout, so it relies on being placed inside a Column to stack vertically.
 */
@Composable
private fun RiskBlock(
    title: String,
    items: ItemList<String>,
) {
    h4Text(
        text = title,
        modifier = Modifier
            .padding(start = 16.dp, top = 26.dp, end = 16.dp, bottom = 0.dp),
    )
    // An empty list still shows the title: if every factor is preventable, the not-preventable
    // block shows its heading followed by the personal_risk_empty text.
    if (items.isNotEmpty()) {
        items.forEach { text ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The end padding wraps the size, so the row reserves 12dp: a 6dp dot and then a
                // 6dp gap. Clip and background come after size, so only the 6dp circle is painted.
                Box(
                    modifier = Modifier
                        .padding(end = 6.dp)
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(AppTheme.colors.bulletColor),
                )
                body2Text(
                    text = text,
                    modifier = Modifier.padding(end = 16.dp),
                    color = AppTheme.colors.textPrimary,
                )
            }
        }
    } else {
        body2Text(
            text = stringResource(R.string.personal_risk_empty),
            modifier = Modifier
                .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
        )
    }
}


@Composable
public fun PersonalRiskDetailsScreen(viewModel: BasePersonalRiskViewModel, onBackPressed: () -> Unit) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED and
    // supplies the flow's current value as the initial state.
    val state by viewModel.createState().collectAsStateWithLifecycle()
    Scaffold(
        topBar = {
            SmallToolbar(onBackClick = onBackPressed)
        },
        bottomBar = {
            if (state.riskType != null) {
                // The bottom padding adds navBarBottomPadding() so the button sits above the
                // system navigation bar. It appears whenever riskType is set, including while
                // loading or after an error.
                FilledButton(
                    text = stringResource(R.string.health_index_finish_test).uppercase(),
                    onClick = viewModel::onCloseClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 16.dp + navBarBottomPadding(),
                        ),
                )
            }
        },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        when {
            // Branch order sets priority: loading beats error, and error beats content. With no
            // flags, model or type set, the body stays blank.
            state.loading -> heartLoaderBox()
            // Retry loads the risk again.
            state.error -> errorState(onClick = viewModel::onStart)
            // The !! is needed because state is a delegated local, so the null check above cannot
            // smart-cast it.
            state.personalRiskKmpModel != null -> PersonalRiskDetailsContent(
                state.personalRiskKmpModel!!,
                Modifier.padding(padding),
                viewModel::onStop,
            )
            // Reached only when no model is present but a risk type is.
            state.riskType != null -> PersonalRiskDetailsEmptyState(state.riskType!!, Modifier.padding(padding))
            else -> Unit
        }
    }
}


@Composable
private fun PersonalRiskDetailsContent(
    model: PersonalRisk,
    modifier: Modifier = Modifier,
    onNoOpClick: () -> Unit = {},
) {
    // filterNot and filter on the same flag put each factor in exactly one list. For example, A
    // (preventable) and B (not) give [B] here and [A] below.
    val notPreventableRisks = model.riskFactors.filterNot { it.preventable }.map { it.text }.toItemList()
    val preventableRisks = model.riskFactors.filter { it.preventable }.map { it.text }.toItemList()
    // Only the first character is changed, so "diabetes" becomes "Diabetes". Char.uppercase
    // returns a String, which covers characters whose uppercase form is longer than one character.
    val diseases = model.diseases.map { it.text.replaceFirstChar { char -> char.uppercase() } }.toItemList()
    Column(
        modifier = modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        h1Text(
            text = stringResource(model.riskType.getRiskTypeTitleRes()).replaceFirstChar { it.uppercase() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp),
        )
        // The level chip is drawn only when the model carries a risk level, and its dot colour and
        // label both come from that level.
        if (model.riskLevel != null) {
            Row(
                modifier = Modifier
                    .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 0.dp)
                    .height(24.dp)
                    .background(AppTheme.colors.chipBackground, RoundedCornerShape(4.dp)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .size(8.dp)
                        .clip(CircleShape)
                        .background(model.riskLevel!!.dotColor()),
                )
                captionText(
                    text = stringResource(model.riskLevel!!.getPersonalRiskRes()),
                    color = AppTheme.colors.textPrimary,
                    modifier = Modifier.padding(end = 16.dp),
                )
            }
        }
        // The two factor blocks always render, relying on RiskBlock's empty message.
        RiskBlock(
            title = stringResource(R.string.personal_risk_not_preventable),
            items = notPreventableRisks,
        )
        RiskBlock(
            title = stringResource(R.string.personal_risk_preventable),
            items = preventableRisks,
        )
        // Unlike the factor blocks, the diseases block is left out entirely when the model lists
        // no diseases.
        if (model.diseases.isNotEmpty()) {
            RiskBlock(
                title = stringResource(R.string.personal_risk_diseases),
                items = diseases,
            )
        }
        // The click goes to the supplied callback, which does nothing unless a caller passes one.
        OutlinedAppButton(
            text = stringResource(R.string.personal_risks_discuss).uppercase(),
            onClick = onNoOpClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 26.dp, end = 16.dp, bottom = 16.dp),
        )
    }
}


/**
 * Centres the capitalised risk type title above a secondary-coloured description both vertically
 * and horizontally, within 16dp side margins.
 */
@Composable
private fun PersonalRiskDetailsEmptyState(riskType: PersonalRiskType, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        h2Text(
            text = stringResource(riskType.getRiskTypeTitleRes()).replaceFirstChar { it.uppercase() },
        )
        body1Text(
            text = stringResource(R.string.health_index_finish_description),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            color = AppTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }
}
