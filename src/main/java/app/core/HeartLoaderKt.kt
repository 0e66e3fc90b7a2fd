/*
 * Shows a fixed 62 by 62 dp loading animation read from a raw resource and set to repeat forever;
 * the loading result is unwrapped to its composition before it is handed to the animation call.
 */
package app.core

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.LottieComposition
import app.core.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionResult
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

@Composable
fun HeartLoaderCommonView(
    modifier: Modifier = Modifier
) {
    // rememberLottieComposition keeps the result across recompositions, so the raw resource is not
    // parsed again on each one.
    val named = rememberLottieComposition(
        spec = LottieCompositionSpec.RawRes(R.raw.lottie_loading)
    )

    LottieAnimation(
        composition = unwrapComposition(named),
        modifier = modifier
            .height(62.dp)
            .width(62.dp),
        iterations = LottieConstants.IterateForever
    )
}

// The composition is null until loading has finished.
private fun unwrapComposition(named: LottieCompositionResult): LottieComposition? {
    return named.value
}
