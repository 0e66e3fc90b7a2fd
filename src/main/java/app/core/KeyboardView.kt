/*
 * Draws a twelve-key round numeric keypad with digits 1–9, then a key coded -2, then 0, then a
 * back key coded -1. Each value goes to ValueItem, which picks the key's look and handler from the
 * value and the mode. Every tap runs the key-press helper before the caller's callback. The
 * callbacks default to empty functions.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun KeyboardView (
	mode: Int,
	onKeyInput: (value: Int) -> Unit = ::noopKeyInput,
	onDelete: () -> Unit = ::noopDelete,
	onBack: () -> Unit = ::noopBack,
) {
	AppTheme {
		// Width 3*64+2*24 = 240dp fits exactly three 64dp keys and two 24dp gaps, so FlowRow wraps
		// after every third key, giving four rows.
		FlowRow (
			modifier = Modifier
				.width((3 * 64 + 2 * 24).dp)
				.background(LocalColors.current.background),
			verticalArrangement = Arrangement.spacedBy(16.dp),
			horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally)
		) {
			// The list order sets the layout: 1–9 fill the first three rows, then -2, 0 and -1
			// form the last row.
			val keyValues = ArrayList<Int>(12).apply {
				repeat(9) { idx -> add(idx + 1)}
				add(-2); add(0); add(-1)
			}
			keyValues.forEach {
				ValueItem(
					value = it,
					mode = mode,
					onDigit = onKeyInput,
					onDelete = onDelete,
					onBack = onBack,
				)
			}
		}
	}
}

@Composable
private fun ValueItem (
	value: Int,
	mode: Int,
	onDigit: (value: Int) -> Unit,
	onDelete: () -> Unit,
	onBack: () -> Unit,
) {
	// Filled accent circle for the digit and back keys, reassigned below to add click handling.
	var modifier = Modifier
		.size(64.dp)
		.clip(CircleShape)
		.background(LocalColors.current.accent)
	// No background, so the -2 key shows only its icon, or nothing.
	var iconModifier = Modifier
		.size(64.dp)
		.clip(CircleShape)
	val context = LocalContext.current
	when {
		// A value that is not 0–9, -2 or -1 matches no branch and draws nothing.
		value in 0..9 -> {
			modifier = modifier.clickableWithRipple {
				DimenUtils.onKeyPressed(context)
				onDigit(value)
			}
			Text(
				modifier = modifier.padding(top = 13.dp),
				text = value.toString(),
				color = LocalColors.current.text,
				textAlign = TextAlign.Center,
				style = TextStyle(
					fontSize = 32.sp,
					fontWeight = FontWeight.W400,
					fontFamily = AppFonts.primaryFamily(),
					letterSpacing = 0.sp,
					lineHeight = 36.sp,
					platformStyle = PlatformTextStyle(includeFontPadding = false),
				),
			)
		}
		// Biometric key, only active and visible in mode 1
		value == -2 -> {
			// Outside mode 1 the box is empty and not clickable, but it still fills its 64dp slot,
			// which keeps 0 in the middle column.
			if (mode == 1) {
				iconModifier = iconModifier.clickableWithRipple {
					DimenUtils.onKeyPressed(context)
					onDelete()
				}
			}
			Box(
				modifier = iconModifier,
				contentAlignment = Alignment.Center
			) {
				if (mode == 1) {
					Image(
						painter = painterResource(AppDrawables.face_id),
						modifier = Modifier.size(width = 30.dp, height = 35.dp),
						contentDescription = "fingerprint",
					)
				}
			}
		}
		// Back key, reacts to both click and long click
		value == -1 -> {
			// A short press and a long press each call onBack once, after the key-press helper.
			Box(
				modifier = modifier.combinedClickable(
					onLongClick = {
						DimenUtils.onKeyPressed(context)
						onBack()
					},
					onClick = {
						DimenUtils.onKeyPressed(context)
						onBack()
					},
				),
				contentAlignment = Alignment.Center,
			) {
				Image(
					painter = painterResource(AppDrawables.ic_keyboard_back_black),
					contentDescription = "keyboard back",
				)
			}
		}
	}
}

/**
 * Empty defaults let the keypad be shown without any handlers.
 */
private fun noopKeyInput (value: Int) {}
private fun noopDelete () {}
private fun noopBack () {}
