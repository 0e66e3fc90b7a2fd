/*
 * Shows a modal dialog that lists strings with a radio button on each row, lets the user move a
 * single selection, and ends through one of two text buttons. The selected index lives in one
 * remembered MutableIntState that starts at initialIndex. Rows read it through readSelectedIndex
 * to decide which radio is on, row clicks write it through writeSelectedIndex, and the positive
 * button reads it once more to hand to onConfirm. Tapping outside or pressing back does nothing,
 * so leaving the dialog depends on the caller reacting to onConfirm or onDismiss.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.launch

@Composable
fun SingleSelectDialog(
    title: String,
    positiveButtonText: String,
    negativeButtonText: String,
    optionsList: ItemList<String>,
    modifier: Modifier = Modifier,
    initialIndex: Int = 0,
    onConfirm: (index: Int) -> Unit = {},
    onDismiss: () -> Unit = {},
    animateScroll: Boolean = true,
) {
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    // Remembered without keys, so a later change to initialIndex re-runs the scroll below but does
    // not reset the selection the user already made.
    val selectedOption = remember { mutableIntStateOf(initialIndex) }
    // 获取屏幕配置信息用于设置弹窗尺寸
    val configuration = LocalConfiguration.current
    // Captured once without keys, so the size limits keep the first screen size for as long as
    // this composable stays in the tree, even if the configuration changes.
    val screenHeight = remember { configuration.screenHeightDp.dp }
    val screenWidth = remember { configuration.screenWidthDp.dp }

    // Keyed on initialIndex, so the list scrolls to that row on first composition and again each
    // time the caller passes a different index; animateScroll picks between a smooth scroll and an
    // immediate jump.
    LaunchedEffect(initialIndex) {
        coroutineScope.launch {
            if (animateScroll) {
                listState.animateScrollToItem(initialIndex)
            } else {
                listState.scrollToItem(initialIndex)
            }
        }
    }

    AppTheme {
        Dialog(
            onDismissRequest = {
                // 不能关闭弹窗
            },
        ) {
            // Width is held between 200dp and 80% of the screen width; on a 360dp-wide screen the
            // cap is 288dp, and on an 800dp-tall screen the height cap is 480dp.
            Column(
                modifier = modifier
                    .heightIn(min = 200.dp, max = screenHeight * 0.6f)  // 设置弹出框的最小高度为200.dp，  弹窗”高度最大不超过屏幕高度的 60%。
                    .widthIn(min = 200.dp, max = screenWidth * 0.8f)
                    .background(color = AppTheme.colors.backgroundFloating, shape = RoundedCornerShape(8.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 标题
                headline6Text(
                    text = title,
                    modifier = Modifier.padding(
                        start = 24.dp,
                        top = 20.dp,
                        end = 24.dp,
                        bottom = 16.dp
                    )
                )
                // listView 单选列表
                Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(AppTheme.colors.divider)
                )
                // weight(1f) gives the list whatever height the title, dividers and buttons leave
                // inside the height bounds, so the buttons stay visible and long lists scroll.
                LazyColumn(
                    state = listState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                ) {
                    // Creates one row for each position from 0 to size minus 1, and takes each
                    // row's text by indexing optionsList at that position.
                    items(optionsList.size) { index ->
                        val selected = (index == selectedOption.readSelectedIndex())
                        // Clicking a row stores its index. Recomposition then flips the selected
                        // flag so only that row shows as chosen; clicking the row that is already
                        // chosen stores the same value and changes nothing. Each row remembers its
                        // own interaction source for the ripple.
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start,
                            modifier = Modifier
                                .height(44.dp)
                                .selectable(
                                    selected = selected,
                                    onClick = {
                                        selectedOption.writeSelectedIndex(index)
                                    },
                                    indication = ripple(color = AppTheme.colors.selectBackground),
                                    interactionSource = remember { MutableInteractionSource() }
                                )
                                .padding(horizontal = 24.dp, vertical = 0.dp)
                        ) {
                            BuduRadioButton(selected)
                            body1Text(
                                text = optionsList[index],
                                modifier = Modifier
                                    .weight(1f)
                                    .padding(start = 16.dp),
                            )
                        }
                    }
                }
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(AppTheme.colors.divider)
                )
                // 按钮
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Calls onDismiss without reading or resetting the selection; because the row
                    // is end-aligned, this button sits to the left of the positive one.
                    BaseBuduTextButton(
                        text = negativeButtonText,
                        modifier = Modifier.padding(vertical = 8.dp),
                        size = ButtonSize.S,
                        minSize = DpSize(width = Dp.Unspecified, 36.dp),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 10.dp),
                        onClick = { onDismiss() },
                    )
                    // The index is read at click time, so onConfirm receives the last row tapped,
                    // or initialIndex if no row was tapped.
                    BaseBuduTextButton(
                        text = positiveButtonText,
                        modifier = Modifier.padding(top = 8.dp, end = 8.dp, bottom = 8.dp),
                        size = ButtonSize.S,
                        minSize = DpSize(width = Dp.Unspecified, 36.dp),
                        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 10.dp),
                        onClick = {
                            val index = selectedOption.readSelectedIndex()
                            onConfirm(index)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Extension property that reads and writes the state's intValue directly, so any write triggers
 * recomposition of readers like any other state change.
 */
var MutableIntState.selectedIndex: Int get() = this.intValue
    set(value){
        this.intValue = value
    }

/**
 * Named read access used by the rows and the positive button.
 */
fun MutableIntState.readSelectedIndex(): Int {
    return this.selectedIndex
}

/**
 * Named write access used by row clicks; it does not check the index against the list size.
 */
fun MutableIntState.writeSelectedIndex(index: Int) {
    this.selectedIndex = index
}
