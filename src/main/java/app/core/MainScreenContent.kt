/*
 * Builds the main screen inside a ConstraintLayout scope that is passed in, as a composable lambda
 * object. Each call clears the scope, creates fresh references and stacks the pieces from the top
 * down: a proposal card or the first event, an optional welcome card, a row of two service cards,
 * and then a column with an optional analyses banner and four service rows. Which top item shows
 * depends on whether the state's event list is empty. The welcome card shows only when the user
 * name is non-empty. Every service tap reaches the one onServiceClick callback through a click
 * wrapper made for that service, and a change in the scope's hash code is reported through
 * onHelpersChanged after composition.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.Visibility

class MainScreenContent(
    private val layoutTrigger: MutableState<Unit>,
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val state: MainScreenUiState,
    private val onProposalClick: () -> Unit,
    private val onEventClick: (Event) -> Unit,
    private val userName: String,
    private val onCardClick: () -> Unit,
    private val cardDescription: String,
    private val onServiceClick: (MenuItemType) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Writes the trigger state on every invocation, before the scope is reset or any reference
        // is created.
        layoutTrigger.value = Unit
        with(scope) {
            // Taken before reset so it can be compared at the end of this call, which tells
            // whether the scope's helpers changed while composing.
            val helpersHashCode = scope.hashCode()
            // Clears what the previous pass registered, so createRefs below starts fresh instead
            // of adding to the old references.
            scope.reset()
            // Destructuring hands out six references in declaration order, and each one is bound
            // below by exactly one constrainAs call.
            val (spacerRef, eventRef, proposalRef, servicesRef, bottomBoxRef, welcomeCardRef) = createRefs()
            // Pinned to all four parent edges with a fixed 0dp by 0dp size, so it is centered in
            // the parent and takes no visible space.
            Spacer(
                modifier = Modifier.constrainAs(spacerRef) {
                    top.linkTo(parent.top); bottom.linkTo(parent.bottom); start.linkTo(parent.start); end.linkTo(parent.end)
                    height = Dimension.value(0.dp); width = Dimension.value(0.dp)
                },
            )
            // Shown only when both lists are empty. Because pendingRequests is always empty, this
            // reduces to the state's event list being empty. For example, events = [e] gives
            // height 0dp and Gone, while an empty list gives wrapContent and Visible.
            Card(
                modifier = Modifier
                    .constrainAs(proposalRef) {
                        top.linkTo(anchor = parent.top); start.linkTo(parent.start, 24.dp); end.linkTo(parent.end, 24.dp)
                        // Height and visibility use the same condition, so a hidden card also has
                        // zero height and adds no space under the parent top.
                        height =
                            if (listOf(state.confirmedEvents, state.pendingRequests).any { it.isNotEmpty() }) Dimension.value(0.dp)
                            else Dimension.wrapContent
                        visibility =
                            if (listOf(state.confirmedEvents, state.pendingRequests).any { it.isNotEmpty() }) Visibility.Gone
                            else Visibility.Visible
                        width = Dimension.fillToConstraints
                    }
                    .fillMaxWidth()
                    .padding(top = 48.dp, bottom = 0.dp, start = 24.dp, end = 24.dp).height(58.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() }, indication = null,
                        onClick = { onProposalClick() },
                    ),
                shape = RoundedCornerShape(size = 12.dp),
                colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
                content = MainScreenIcons.cardContent(),
            )
            // Receives only the first event, or null when the list is empty. A date tap passes the
            // event to onEventClick, while a tap on the item itself goes to the proposal callback.
            // Its visibility rule is the exact opposite of the proposal card's, so exactly one of
            // the two is visible.
            EventItem(
                event = state.events.firstOrNull(), onDateClick = onEventClick, onEventClick = { onProposalClick() },
                modifier = Modifier.constrainAs(eventRef) {
                    top.linkTo(parent.top); start.linkTo(parent.start); end.linkTo(parent.end)
                    width = Dimension.fillToConstraints; height = if (state.confirmedEvents.isNotEmpty()) Dimension.wrapContent else Dimension.value(0.dp)
                    visibility = if (state.confirmedEvents.isNotEmpty()) Visibility.Visible else Visibility.Gone
                },
            )
            // Hidden with zero height when userName is empty.
            Card(
                modifier = Modifier.constrainAs(welcomeCardRef) {
                    height = if (userName.isNotEmpty()) Dimension.wrapContent else Dimension.value(0.dp)
                    // Anchors under whichever top item is visible. Events present puts the card
                    // under the event item; no events puts it under the proposal card.
                    top.linkTo(if (state.confirmedEvents.isNotEmpty()) eventRef.bottom else proposalRef.bottom)
                    start.linkTo(parent.start); end.linkTo(parent.end)
                    visibility = if (userName.isNotEmpty()) Visibility.Visible else Visibility.Gone
                    width = Dimension.fillToConstraints
                }.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 16.dp),
                shape = RoundedCornerShape(size = 12.dp), colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
            ) { with(CardItemContent(userName, onCardClick, cardDescription)) { content() } }
            // Linked between the welcome card's bottom and the parent's bottom.
            // preferredWrapContent lets the row wrap its content while still respecting those
            // links.
            Row(
                modifier = Modifier.constrainAs(servicesRef) {
                    top.linkTo(welcomeCardRef.bottom); bottom.linkTo(parent.bottom); start.linkTo(parent.start)
                    // The width spans start to end because fillToConstraints takes all the space
                    // between the links.
                    end.linkTo(parent.end); width = Dimension.fillToConstraints; height = Dimension.preferredWrapContent
                }.height(IntrinsicSize.Max).testTag("MainScreenBigRow"),
                horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top,
            ) {
                // IntrinsicSize.Max on the row combined with fillMaxHeight and equal weight on
                // both cards gives the two cards the same height, equal to the taller card, and
                // equal widths minus the 12dp gap.
                CardComponents.CardWithBottomIconAndTopText(
                    columnBackground = listOf(CardComponents.PaleBlueColor, CardComponents.LavenderColor),
                    titleResId = UiStrings.sign_up_for_consultation,
                    descriptionResId = UiStrings.sign_up_for_consultation_description,
                    onClick = TherapyTelemedClick(onServiceClick),
                    modifier = Modifier.padding(top = 16.dp).fillMaxWidth().weight(1f).fillMaxHeight().testTag("SignUpForConsultationTag"),
                    textColor = CardComponents.PurpleColor,
                    content = MainScreenIcons.signUpIcon(),
                )
                // Uses the same color twice, so the background is flat. The new-message badge and
                // the loader follow the state flags.
                CardComponents.CardWithBottomIconAndTopText(
                    columnBackground = listOf(CardComponents.LightBlueColor, CardComponents.LightBlueColor),
                    titleResId = UiStrings.chat_with_assistant,
                    descriptionResId = UiStrings.chat_with_assistant_description,
                    onClick = ChatAssistantClick(onServiceClick),
                    modifier = Modifier.padding(top = 16.dp).fillMaxWidth().weight(1f).fillMaxHeight(),
                    showNewMessage = state.badgeShowed, showLoader = state.chatLoaderShowed,
                    content = MainScreenIcons.chatIcon(), showImage = true,
                )
            }
            // Only top, start and end are linked, so the column's height comes from its content
            // and it starts right under the services row.
            Column(
                modifier = Modifier.constrainAs(bottomBoxRef) {
                    top.linkTo(servicesRef.bottom); end.linkTo(parent.end); start.linkTo(parent.start)
                },
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start,
            ) {
                // When the flag is false, the banner is skipped entirely and the four rows start
                // at the top of the column.
                if (state.buyAnalysesAvailable) {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 20.dp)
                            .testTag("MainScreenAnalyzesTag").clickable(onClick = BuyAnalysesClick(onServiceClick)),
                        Alignment.TopStart,
                    ) {
                        // The image sets the Box's size, and the text column below is drawn over
                        // it.
                        Image(
                            painter = painterResource(CollapseIcons.shop_banner),
                            contentDescription = "Shop banner",
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // Aligned to the center-end of the Box and given 70% of its width, so the
                        // text sits over the right part of the banner.
                        Column(
                            modifier = Modifier.align(Alignment.CenterEnd).fillMaxWidth(0.7f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The explicit color argument takes effect because the style's color
                            // is Unspecified. Turning off includeFontPadding removes the extra top
                            // and bottom font padding, so lineHeight sets the spacing.
                            Text(
                                text = stringResource(id = UiStrings.analyses_title),
                                color = AppTheme.colors.surface,
                                style = TextStyle(
                                    color = Color.Unspecified,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = AppTypography.fontFamily,
                                    letterSpacing = 0.sp,
                                    lineHeight = 20.sp,
                                    platformStyle = PlatformTextStyle(includeFontPadding = false)
                                )
                            )
                            // Uses the integer RGB constructor with values from 0 to 255 and the
                            // default full alpha. The 4dp top padding separates it from the title.
                            Text(
                                text = stringResource(id = UiStrings.analyses_description),
                                modifier = Modifier.padding(top = 4.dp),
                                color = Color(240, 242, 243),
                                style = TextStyle(
                                    color = Color.Unspecified,
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = AppTypography.fontFamily,
                                    letterSpacing = (-0.01f).sp,
                                    lineHeight = 18.sp
                                )
                            )
                        }
                    }
                }
                // Each row gets its own click wrapper around onServiceClick, and its subtitle is
                // cut to one line.
                SmallIconWith2Row(
                    title = stringResource(id = UiStrings.сertificate_activation_title),
                    iconRes = CollapseIcons.ic_sertificate,
                    onClick = CertificateActivationClick(onServiceClick),
                    subtitle = stringResource(id = UiStrings.сertificate_activation_description),
                    subtitleMaxLines = 1,
                )
                // Uses a drawable from DrawableIds rather than CollapseIcons, and otherwise
                // follows the same pattern as the other rows.
                SmallIconWith2Row(
                    title = stringResource(id = UiStrings.therapy_doctor_call_title),
                    iconRes = DrawableIds.ic_call_home_34dp,
                    onClick = DoctorCallClick(onServiceClick),
                    subtitle = stringResource(id = UiStrings.therapy_doctor_call_description),
                    subtitleMaxLines = 1,
                )
                // This title resource takes one format argument, supplied by the second parameter
                // to stringResource.
                SmallIconWith2Row(
                    title = stringResource(id = UiStrings.health_index_title, ""),
                    iconRes = CollapseIcons.ic_health_index,
                    onClick = HealthIndexClick(onServiceClick),
                    subtitle = stringResource(id = UiStrings.health_index_description),
                    subtitleMaxLines = 1,
                )
                // The last row in the column, and nothing is constrained below it.
                SmallIconWith2Row(
                    title = stringResource(id = UiStrings.call_ambulance_title),
                    iconRes = DrawableIds.ic_ambulance_32dp,
                    onClick = AmbulanceCallClick(onServiceClick),
                    subtitle = stringResource(id = UiStrings.call_ambulance_description),
                    subtitleMaxLines = 1,
                )
            }
            // report a change of the layout's helpers made during this composition
            if (scope.hashCode() != helpersHashCode) SideEffect(onHelpersChanged)
        }
    }
}

// The state holds one list of events: every event in it is a confirmed one, and no requests wait
// apart from them.
private val MainScreenUiState.confirmedEvents: List<Event> get() = events
/**
 * Always returns a new empty list, so any check that combines it with confirmedEvents depends on
 * the event list alone.
 */
private val MainScreenUiState.pendingRequests: List<Event> get() = emptyList()
