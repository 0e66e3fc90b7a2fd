@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimationSizeElement

/**
 * Задаёт размер анимации Lottie через модификатор
 */
fun Modifier.lottieSize(width: Int, height: Int): Modifier = this.then(LottieAnimationSizeElement(width, height))
