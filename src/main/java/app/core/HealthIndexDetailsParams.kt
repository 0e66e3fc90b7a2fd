package app.core

import androidx.annotation.StringRes

/** Opens the health index details under the screen title [title]. */
data class HealthIndexDetailsParams(
    @StringRes val title: Int,
) : InitParams
