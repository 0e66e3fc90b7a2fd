/*
 * Renders a chat conversation in Jetpack Compose. ChatHistory lays out a list of ChatMessage2
 * values in a reversed LazyColumn and hands each one to ChatHistoryMessageItem; the other
 * composables each draw one bubble for incoming or outgoing text, image and file messages.
 * Incoming bubbles hug the start edge and have a square bottom-start corner, while outgoing ones
 * hug the end edge and have a square bottom-end corner. Outgoing bubbles fade between a timestamp
 * and a clock icon as message.status changes. A sibling in the same row appears only on
 * SEND_FAILED and hands a remembered boolean to a helper object. The image composables fetch an
 * ImageLoaderFactory from the Koin root scope unless a caller passes one in, and reading
 * scopeRegistry is what needs the file-wide KoinInternalApi opt-in.
 */
@file:OptIn(KoinInternalApi::class)

package app.core

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.with
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.ripple
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.ImageLoaderFactory
import coil.compose.AsyncImage
import coil.request.ImageRequest
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext

/**
 * Because reverseLayout is true, chatHistory[0] is drawn at the bottom and later elements stack
 * upward. The list must therefore arrive newest-first for the newest message to sit at the bottom,
 * and index 0 in lazyListState refers to that bottom item.
 */
@Composable
fun ChatHistory(chatHistory: List<ChatMessage2>, lazyListState: LazyListState) {
    // The LazyColumn fills this Box, so the TopStart alignment only matters if the list is ever
    // given a smaller size.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = lazyListState,
            reverseLayout = true,
            contentPadding = PaddingValues(vertical = 8.dp),
        ) {
            // LazyColumn throws if two items produce the same key, so ItemKeySelector.selectKey
            // must give each message a distinct value. Keying by message rather than by position
            // keeps scroll position and per-item state attached to the right bubble when new
            // messages are inserted at index 0. contentType is the message's class, so Compose
            // only reuses an item's composition for another message of the same ChatMessage2
            // subtype.
            items(chatHistory, key = {
                    ItemKeySelector.selectKey(it)
                }, contentType = {
                    it::class
                },
                itemContent = { message ->
                    ChatHistoryMessageItem(message)
                })
        }
    }
}

/**
 * The outer Box spans the full width, and the bubble inside is inset 16dp at the start and 56dp at
 * the end, so an incoming bubble never reaches the far edge.
 */
@Composable
fun IncomingTextMessage(
    message: ChatMessage2.IncomingText,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The corner radii are given as top-start, top-end, bottom-end, bottom-start, so the zero
        // value squares off the corner nearest the start edge, where the bubble sits.
        Box(
            Modifier
                .padding(
                    start = 16.dp,
                    end = 56.dp,
                    top = 4.dp,
                    bottom = 4.dp
                )
                .background(
                    AppTheme.chatTheme.bubbleBackground,
                    RoundedCornerShape(12.dp, 12.dp, 12.dp, 0.dp)
                )
                .align(Alignment.CenterStart),
            contentAlignment = Alignment.TopStart
        ) {
            // The body text is padded 24dp at the end and 20dp at the bottom. That leaves room for
            // the timestamp below, which overlays the bubble's bottom-end corner instead of taking
            // a line of its own. Only the body sits in the SelectionContainer, so the time cannot
            // be selected along with it.
            SelectionContainer {
                Text(
                    text = message.text,
                    modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 24.dp, bottom = 20.dp),
                    color = AppTheme.chatTheme.primaryText,
                    style = AppTextStyles.bodyLarge
                )
            }
            Text(
                text = message.time,
                style = AppTextStyles.caption,
                color = AppTheme.chatTheme.secondaryText,
                modifier = Modifier
                    .padding(end = 6.dp, bottom = 6.dp)
                    .align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * The default imageLoaderProvider is remembered, so the Koin lookup runs once per call site
 * instead of on every recomposition. GlobalContext.get() throws if Koin has not been started, and
 * the root scope throws if no ImageLoaderFactory is defined, so callers outside a Koin setup must
 * pass a factory in.
 */
@Composable
fun IncomingImageMessage(
    message: ChatMessage2.IncomingImage,
    modifier: Modifier = Modifier,
    imageLoaderProvider: ImageLoaderFactory = remember {
        GlobalContext.get().scopeRegistry.rootScope.get<ImageLoaderFactory>()
    }
) {
    val context = LocalContext.current
    // A new request is built on every composition from message.source; crossfade makes the loaded
    // image fade in over the placeholder area.
    val request = ImageRequest.Builder(context)
        .data(message.source)
        .crossfade(true)
        .build()

    // newImageLoader is called here and again for AsyncImage, so the factory is asked for a loader
    // twice per composition, and both calls work from the same request.
    imageLoaderProvider.newImageLoader().enqueue(request)

    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.Start
    ) {
        // weight(1f, true) gives this Box all the row width, and the 232dp square inside it is
        // then placed at the start.
        Box(
            modifier = Modifier.weight(1f, true),
            contentAlignment = Alignment.TopStart
        ) {
            // The image area is a fixed 232dp square regardless of the picture's aspect ratio;
            // ContentScale.Crop below fills that square and trims whatever overflows.
            Box(
                modifier = Modifier
                    .padding(start = 16.dp, end = 0.dp, top = 4.dp, bottom = 4.dp)
                    .size(232.dp)
                    .align(Alignment.CenterStart),
                contentAlignment = Alignment.TopStart
            ) {
                // Modifier order matters here. The background is painted in the bubble shape
                // behind the image, and it stays visible while loading or through transparent
                // pixels. clip then rounds the image itself, and because clickable comes after
                // clip, the ripple is also confined to the rounded shape.
                AsyncImage(
                    model = request,
                    contentDescription = "",
                    imageLoader = imageLoaderProvider.newImageLoader(),
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            AppTheme.chatTheme.bubbleBackground,
                            RoundedCornerShape(12.dp, 12.dp, 12.dp, 0.dp)
                        )
                        .clip(RoundedCornerShape(12.dp, 12.dp, 12.dp, 0.dp))
                        .clickable(
                            interactionSource = MutableInteractionSource(),
                            indication = ripple(color = AppTheme.chatTheme.rippleColor)
                        ) { message.onClick.invoke() },
                    contentScale = ContentScale.Crop
                )
                // The time is drawn on top of the photo rather than on a bubble color. It gets a
                // pill of the overlay color at alpha 0.5, since Color.copy's first argument is
                // alpha. The first padding keeps the pill 6dp from the image's edges, and the
                // second spaces the text inside the pill.
                Text(
                    text = message.time,
                    style = AppTextStyles.heading3,
                    color = AppTheme.chatTheme.captionText,
                    modifier = Modifier
                        .padding(end = 6.dp, bottom = 6.dp)
                        .background(
                            AppTheme.chatTheme.overlay.copy(0.5f),
                            RoundedCornerShape(8.dp)
                        )
                        .padding(horizontal = 4.dp, vertical = 2.dp)
                        .align(Alignment.BottomEnd)
                )
            }
        }
    }
}

/**
 * The file bubble has a fixed 80dp height and at least 194dp of width. The whole bubble is
 * clickable, and its content is placed at the top-start, with the time overlaid at the bottom-end.
 */
@Composable
fun IncomingFileMessage(
    message: ChatMessage2.IncomingFile,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // clip comes before clickable so the ripple follows the rounded corners, including the
        // square bottom-start one.
        Box(
            Modifier
                .padding(
                    start = 16.dp,
                    end = 56.dp,
                    top = 4.dp,
                    bottom = 4.dp
                )
                .defaultMinSize(minWidth = 194.dp)
                .height(80.dp)
                .background(
                    AppTheme.chatTheme.bubbleBackground,
                    RoundedCornerShape(12.dp, 12.dp, 12.dp, 0.dp)
                )
                .clip(RoundedCornerShape(12.dp, 12.dp, 12.dp, 0.dp))
                .align(Alignment.CenterStart)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = ripple(color = AppTheme.chatTheme.rippleColor)
                ) { message.onClick.invoke() },
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                Modifier.padding(start = 12.dp, top = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The icon sits on a white rounded tile and is tinted with the outgoing bubble
                // color, so it reads the same on incoming and outgoing bubbles.
                Box(
                    Modifier
                        .padding(end = 10.dp)
                        .background(
                            Color.White,
                            RoundedCornerShape(8.dp)
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Only DownloadState.NotStarted shows the file icon; any other download state,
                    // whatever its subtype, shows the download icon.
                    if (message.downloadState is ChatMessage2.DownloadState.NotStarted) {
                        Image(
                            painter = painterResource(R.drawable.ic_file_budu_sdk),
                            modifier = Modifier
                                .size(48.dp)
                                .padding(12.dp),
                            contentDescription = "File",
                            colorFilter = ColorFilter.tint(AppTheme.chatTheme.outgoingBubble)
                        )
                    } else {
                        Image(
                            painter = painterResource(R.drawable.ic_download_budu_sdk),
                            modifier = Modifier
                                .size(48.dp)
                                .padding(12.dp),
                            contentDescription = "Download",
                            colorFilter = ColorFilter.tint(AppTheme.chatTheme.outgoingBubble)
                        )
                    }
                }
                Column(
                    Modifier
                        .padding(end = 12.dp)
                ) {
                    // The fixed 22dp height and maxLines = 1 keep the name on a single line.
                    // Weight with fill = false lets the name take only the width it needs, and
                    // when it is too long it is cut with an ellipsis so the extension after it
                    // stays visible.
                    Row(
                        modifier = Modifier
                            .height(22.dp)
                            .padding(bottom = 2.dp)
                    ) {
                        Text(
                            text = message.fileName,
                            style = AppTextStyles.body1,
                            color = AppTheme.chatTheme.primaryText,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier.weight(weight = 1f, fill = false)
                        )
                        Text(
                            text = message.extension,
                            style = AppTextStyles.body1,
                            color = AppTheme.chatTheme.primaryText,
                        )
                    }
                    // When message.size is null, the size line is left out and the column holds
                    // only the name row.
                    message.size?.let {
                        Text(
                            text = it,
                            style = AppTextStyles.body1,
                            color = AppTheme.chatTheme.secondaryText
                        )
                    }
                }
            }

            // This Text is a direct child of the bubble Box, so align pins the time to the
            // bubble's bottom-end corner, over the 80dp area left below the file row.
            Text(
                text = message.time,
                style = AppTextStyles.heading3,
                color = AppTheme.chatTheme.secondaryText,
                modifier = Modifier
                    .padding(end = 6.dp, bottom = 6.dp)
                    .align(Alignment.BottomEnd)
            )
        }
    }
}

/**
 * The row is end-aligned. The bubble Box takes weight 1f and the failure sibling at the end takes
 * only its natural width, so when that sibling appears, the bubble is pushed toward the start by
 * its width.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun OutgoingTextMessage(
    message: ChatMessage2.OutputText,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.End
    ) {
        Box(
            modifier = Modifier.weight(1f, true),
            contentAlignment = Alignment.TopStart
        ) {
            // The padding mirrors the incoming bubble: 56dp at the start and 16dp at the end. The
            // zero radius is in the bottom-end slot, squaring the corner beside the end edge.
            Box(
                modifier = Modifier
                    .padding(
                        start = 56.dp,
                        end = 16.dp,
                        top = 4.dp,
                        bottom = 4.dp
                    )
                    .background(
                        AppTheme.chatTheme.outgoingBubble,
                        RoundedCornerShape(12.dp, 12.dp, 0.dp, 12.dp)
                    )
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.TopStart
            ) {
                // As in the incoming bubble, the 24dp end and 20dp bottom padding keeps the text
                // clear of the status overlay in the bottom-end corner.
                SelectionContainer {
                    Text(
                        text = message.text,
                        modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 24.dp, bottom = 20.dp),
                        color = AppTheme.chatTheme.outgoingText,
                        style = AppTextStyles.bodyLarge
                    )
                }
                // The status overlay crossfades whenever message.status changes. SENT shows the
                // time and SENDING shows a 16dp clock, both tinted with statusTint, while every
                // other status, including SEND_FAILED, shows nothing inside the bubble.
                Box(Modifier.align(Alignment.BottomEnd)) {
                    AnimatedContent(
                        targetState = message.status,
                        contentAlignment = Alignment.Center,
                        transitionSpec = { fadeIn() with fadeOut() }
                    ) { status ->
                        when (status) {
                            ChatMessage2.SendStatus.SENT -> Text(
                                text = message.time,
                                style = AppTextStyles.caption,
                                color = AppTheme.chatTheme.statusTint,
                                modifier = Modifier
                                    .padding(end = 6.dp, bottom = 6.dp)
                                    .align(Alignment.BottomEnd)
                            )

                            ChatMessage2.SendStatus.SENDING -> Image(
                                painter = painterResource(R.drawable.ic_clock_budu_sdk),
                                contentDescription = "",
                                colorFilter = ColorFilter.tint(AppTheme.chatTheme.statusTint),
                                modifier = Modifier
                                    .padding(end = 6.dp, bottom = 6.dp)
                                    .size(16.dp)
                                    .align(Alignment.BottomEnd)
                            )

                            else -> {

                            }
                        }
                    }
                }
            }
        }

        // This second AnimatedContent follows the same status but sits outside the bubble, as the
        // row's last child. Only SEND_FAILED gives it content; for every other status it has zero
        // size.
        AnimatedContent(
            targetState = message.status,
            contentAlignment = Alignment.Center,
            transitionSpec = { fadeIn() with fadeOut() }
        ) { show ->
            when (show) {
                ChatMessage2.SendStatus.SEND_FAILED -> {
                    // The flag is remembered inside the SEND_FAILED branch, so it starts false
                    // each time that branch enters composition. If status leaves SEND_FAILED and
                    // the old content is removed, a later failure begins with the flag false
                    // again.
                    val state = remember {
                        mutableStateOf(false)
                    }
                    // Reading state.value here subscribes this scope, so any write to the flag
                    // triggers a fade between the two contents. The same MutableState is passed to
                    // MessageStatusContent, and the animated value is passed to MessageActions as
                    // isShowErrorText.
                    AnimatedContent(
                        targetState = state.value,
                        contentAlignment = Alignment.Center,
                        transitionSpec = { fadeIn() with fadeOut() }
                    ) { isShowErrorText ->
                        with(MessageStatusContent(state, message, 0)) { MessageActions(isShowErrorText) }
                    }
                }

                else -> {

                }
            }
        }
    }
}

/**
 * Mirrors OutgoingTextMessage for a 232dp photo. The Koin lookup, request building and AsyncImage
 * setup follow IncomingImageMessage, and the failure sibling follows the same SEND_FAILED pattern.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun OutgoingImageMessage(
    message: ChatMessage2.OutputImage,
    modifier: Modifier = Modifier,
    imageLoaderProvider: ImageLoaderFactory = remember {
        GlobalContext.get().scopeRegistry.rootScope.get<ImageLoaderFactory>()
    }
) {
    val context = LocalContext.current
    // The request comes from message.source and is rebuilt on each composition, the same way as
    // for incoming images.
    val request = ImageRequest.Builder(context)
        .data(message.source)
        .crossfade(true)
        .build()

    // As in the incoming case, the factory is asked for one loader here and another for
    // AsyncImage.
    imageLoaderProvider.newImageLoader().enqueue(request)

    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.End
    ) {
        Box(
            modifier = Modifier.weight(1f, true),
            contentAlignment = Alignment.TopStart
        ) {
            // Unlike the outgoing text and file bubbles, there is no 56dp start inset; the fixed
            // 232dp width of the child sets the bubble's size, pinned 16dp from the end.
            Box(
                modifier = Modifier
                    .padding(end = 16.dp, top = 4.dp, bottom = 4.dp)
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    modifier = Modifier.size(232.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Background, then clip, then clickable, so the backing color, the image and
                    // the ripple all share the shape with the square bottom-end corner.
                    AsyncImage(
                        model = request,
                        contentDescription = "",
                        imageLoader = imageLoaderProvider.newImageLoader(),
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                AppTheme.chatTheme.bubbleBackground,
                                RoundedCornerShape(12.dp, 12.dp, 0.dp, 12.dp)
                            )
                            .clip(RoundedCornerShape(12.dp, 12.dp, 0.dp, 12.dp))
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = ripple(color = AppTheme.chatTheme.rippleColor)
                            ) { message.onClick.invoke() },
                        contentScale = ContentScale.Crop
                    )
                    Box(
                        modifier = Modifier.align(Alignment.BottomEnd),
                        contentAlignment = Alignment.Center
                    ) {
                        // Over the photo, the SENT time and the SENDING clock use captionText on a
                        // half-transparent overlay pill, instead of the statusTint used on solid
                        // bubbles. All other statuses show nothing here.
                        AnimatedContent(
                            targetState = message.status,
                            contentAlignment = Alignment.Center,
                            transitionSpec = { fadeIn() with fadeOut() }
                        ) { status ->
                            when (status) {
                                ChatMessage2.SendStatus.SENT -> Text(
                                    text = message.time,
                                    style = AppTextStyles.caption,
                                    color = AppTheme.chatTheme.captionText,
                                    modifier = Modifier
                                        .padding(6.dp)
                                        .background(
                                            AppTheme.chatTheme.overlay.copy(0.5f),
                                            RoundedCornerShape(12.dp)
                                        )
                                        .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 2.dp)
                                )

                                // The 20dp size includes the inner 2dp padding, so the clock glyph
                                // is drawn at 16dp inside its pill.
                                ChatMessage2.SendStatus.SENDING -> Image(
                                    painter = painterResource(R.drawable.ic_clock_budu_sdk),
                                    contentDescription = "",
                                    colorFilter = ColorFilter.tint(AppTheme.chatTheme.captionText),
                                    modifier = Modifier
                                        .padding(4.dp)
                                        .size(20.dp)
                                        .background(
                                            AppTheme.chatTheme.overlay.copy(0.5f),
                                            RoundedCornerShape(12.dp)
                                        )
                                        .padding(2.dp)
                                )

                                else -> {

                                }
                            }
                        }
                    }
                }
            }
        }
        // The failure sibling is the row's last child, so the weighted photo Box shrinks by its
        // width while status is SEND_FAILED.
        AnimatedContent(
            targetState = message.status,
            contentAlignment = Alignment.Center,
            transitionSpec = { fadeIn() with fadeOut() }
        ) { show ->
            when (show) {
                ChatMessage2.SendStatus.SEND_FAILED -> {
                    // The remembered flag starts false each time the SEND_FAILED branch enters
                    // composition.
                    val state = remember {
                        mutableStateOf(false)
                    }
                    // Changes to state.value crossfade the content. The MutableState goes to
                    // OutgoingImageMessageContent, and the animated target value goes to
                    // OutgoingImageContent.
                    AnimatedContent(
                        targetState = state.value,
                        contentAlignment = Alignment.Center,
                        transitionSpec = { fadeIn() with fadeOut() }
                    ) { isShowErrorText ->
                        with(OutgoingImageMessageContent(state, message)) { OutgoingImageContent(isShowErrorText) }
                    }
                }

                else -> {

                }
            }
        }
    }
}

/**
 * Combines the outgoing file bubble with the text bubble's status overlay and failure sibling. The
 * layout matches IncomingFileMessage, with outgoingBubble as the background and outgoingFileText
 * and statusTint for the text.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun OutgoingFileMessage(
    message: ChatMessage2.OutputFile,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.Bottom,
        horizontalArrangement = Arrangement.End
    ) {
        Box(
            modifier = Modifier.weight(1f, true),
            contentAlignment = Alignment.TopStart
        ) {
            // The inset is 56dp at the start and 16dp at the end, with the bubble aligned to the
            // end. clip comes before clickable so the ripple stays inside the rounded shape.
            Box(
                Modifier
                    .padding(start = 56.dp, end = 16.dp, top = 4.dp, bottom = 4.dp)
                    .defaultMinSize(minWidth = 194.dp)
                    .height(80.dp)
                    .background(
                        AppTheme.chatTheme.outgoingBubble,
                        RoundedCornerShape(12.dp, 12.dp, 0.dp, 12.dp),
                    )
                    .clip(RoundedCornerShape(12.dp, 12.dp, 0.dp, 12.dp))
                    .align(Alignment.CenterEnd)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = ripple(color = AppTheme.chatTheme.rippleColor)
                    ) { message.onClick.invoke() }
            ) {
                Row(
                    Modifier.padding(start = 12.dp, top = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        Modifier
                            .padding(end = 10.dp)
                            .background(
                                Color.White,
                                RoundedCornerShape(8.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // As for incoming files, only NotStarted shows the file icon and every
                        // other download state shows the download icon. The tint matches the
                        // bubble color but sits on a white tile, so it stays visible.
                        if (message.downloadState is ChatMessage2.DownloadState.NotStarted) {
                            Image(
                                painter = painterResource(R.drawable.ic_file_budu_sdk),
                                modifier = Modifier
                                    .size(48.dp)
                                    .padding(12.dp),
                                contentDescription = "File",
                                colorFilter = ColorFilter.tint(AppTheme.chatTheme.outgoingBubble)
                            )
                        } else {
                            Image(
                                painter = painterResource(R.drawable.ic_download_budu_sdk),
                                modifier = Modifier
                                    .size(48.dp)
                                    .padding(12.dp),
                                contentDescription = "Download",
                                colorFilter = ColorFilter.tint(AppTheme.chatTheme.outgoingBubble)
                            )
                        }
                    }
                    Column(
                        modifier = Modifier
                            .padding(end = 12.dp)
                    ) {
                        // The name shrinks and ellipsizes before the extension does, because only
                        // the name carries the non-filling weight.
                        Row(
                            modifier = Modifier
                                .height(22.dp)
                                .padding(bottom = 2.dp)
                        ) {
                            Text(
                                text = message.fileName,
                                style = AppTextStyles.body1,
                                color = AppTheme.chatTheme.outgoingFileText,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                modifier = Modifier.weight(weight = 1f, fill = false)
                            )
                            Text(
                                text = message.extension,
                                style = AppTextStyles.body1,
                                color = AppTheme.chatTheme.outgoingFileText,
                            )
                        }
                        // The size line, drawn in statusTint, is left out when message.size is
                        // null.
                        message.size?.let {
                            Text(
                                text = it,
                                style = AppTextStyles.body1,
                                color = AppTheme.chatTheme.statusTint
                            )
                        }
                    }
                }
                // The status overlay sits in the bubble's bottom-end corner, below the file row
                // within the 80dp height. It shows the time for SENT, the clock for SENDING, and
                // nothing otherwise.
                Box(Modifier.align(Alignment.BottomEnd)) {
                    AnimatedContent(
                        targetState = message.status,
                        contentAlignment = Alignment.Center,
                        transitionSpec = { fadeIn() with fadeOut() }
                    ) { status ->
                        when (status) {
                            ChatMessage2.SendStatus.SENT -> Text(
                                text = message.time,
                                style = AppTextStyles.caption,
                                color = AppTheme.chatTheme.statusTint,
                                modifier = Modifier
                                    .padding(end = 6.dp, bottom = 6.dp)
                                    .align(Alignment.BottomEnd)
                            )

                            ChatMessage2.SendStatus.SENDING -> Image(
                                painter = painterResource(R.drawable.ic_clock_budu_sdk),
                                contentDescription = "",
                                colorFilter = ColorFilter.tint(AppTheme.chatTheme.statusTint),
                                modifier = Modifier
                                    .padding(end = 6.dp, bottom = 6.dp)
                                    .size(16.dp)
                                    .align(Alignment.BottomEnd)
                            )

                            else -> {

                            }
                        }
                    }
                }
            }
        }
        // This sibling outside the bubble has content only on SEND_FAILED and takes no width for
        // any other status.
        AnimatedContent(
            targetState = message.status,
            contentAlignment = Alignment.Center,
            transitionSpec = { fadeIn() with fadeOut() }
        ) { show ->
            when (show) {
                ChatMessage2.SendStatus.SEND_FAILED -> {
                    // The flag resets to false whenever the SEND_FAILED branch is composed anew.
                    val state = remember {
                        mutableStateOf(false)
                    }
                    // Writes to state.value crossfade the content. OutgoingFileMessageContent
                    // receives the MutableState, and renderContent receives the animated value.
                    AnimatedContent(
                        targetState = state.value,
                        contentAlignment = Alignment.Center,
                        transitionSpec = { fadeIn() with fadeOut() }
                    ) { isShowErrorText ->
                        with(OutgoingFileMessageContent(state, message, 0)) { renderContent(isShowErrorText) }
                    }
                }

                else -> {

                }
            }
        }
    }
}
