package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * What an access code is and where it comes from, shown over the code entry after its "?" icon;
 * the support chat button below it is the screen's.
 */
@Composable
internal fun AccessCodeInformationScreen(padding: PaddingValues = PaddingValues(0.dp)) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(padding)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp)
            .testTag("AccessCodeInformationScreen")
    ) {
        h2Text(
            text = stringResource(R.string.access_code_info_title),
            modifier = Modifier.padding(top = 24.dp, bottom = 16.dp)
        )
        body1Text(text = stringResource(R.string.access_code_info_body))
    }
}
