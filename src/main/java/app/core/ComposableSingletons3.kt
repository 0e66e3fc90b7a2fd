/*
 * Holds two fixed composable lambdas as fields of an object, so each lambda instance is created
 * once, when the object is first used, rather than on every call. The first renders an "additional
 * information" heading as lazy-list item content. The second fills renderPersonalInfoContent with
 * a hard-coded sample profile.
 */
package app.core

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.ZonedDateTime

internal object ComposableSingletons3 {
    /**
     * The LazyItemScope receiver means this can only run as item content of a lazy list. The 52 dp
     * top padding sets the heading well apart from the item above it, and the 4 dp bottom padding
     * keeps it close to what follows.
     */
    val lambda1: @Composable LazyItemScope.() -> Unit = @Composable {
        h4Text(
            text = stringResource(PhotoStringResources.additional_information),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 52.dp, end = 16.dp, bottom = 4.dp)
        )
    }
    /**
     * ZonedDateTime.now() and DialogState.create() are evaluated each time this lambda runs, so
     * creationTime changes on every composition. The Height field is built without a value
     * argument and takes the constructor default, next to the filled Weight and BloodType fields.
     */
    val lambda2: @Composable (PaddingValues) -> Unit = @Composable { paddingValues ->
        app.core.renderPersonalInfoContent(
            paddingValues = paddingValues,
            state = app.core.PersonalInfoState(
                userProfile = app.core.UserProfile2(
                    id = "326e73",
                    creationTime = ZonedDateTime.now().toString(),
                    firstName = "Иван", secondName = "Сидоров", patronymic = "Сергеевич",
                    phoneNumber = "7e128018", email = "",
                    messagingAllowed = true,
                    role = app.core.UserProfile2.ProfileRole.Client,
                    medCardRecordFields = listOf(
                        app.core.MedCardRecordField(
                            externalKey = app.core.ProfileField.Height.value
                        ),
                        app.core.MedCardRecordField(
                            externalKey = app.core.ProfileField.Weight.value,
                            value = "55"
                        ),
                        app.core.MedCardRecordField(
                            externalKey = app.core.ProfileField.BloodType.value,
                            value = "I (0) Rh+"
                        ),
                    )
                )
            ),
            dialogState = app.core.DialogState.create(),
            context = LocalContext.current,
        )
    }
}
