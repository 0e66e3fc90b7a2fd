/*
 * Renders the avatar row of a lazy list by forwarding the context, state, user profile and click
 * action to renderAvatarItem.
 */
package app.core

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class PersonalInfoItem(
    private val context: Context,
    private val state: PersonalInfoState,
    private val userProfile: UserProfile2?,
    private val onClick: () -> Unit
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        renderAvatarItem(context, state, userProfile, onClick)
    }
}
