/*
 * Either a plain message or a titled yes/no prompt holding one callback per button; the lambda
 * callbacks make equality depend on callback identity.
 */
package app.core

public sealed class TrackDialogState {
    public data class TrackMessage(
        public val message: String,
    ) : TrackDialogState()

    public data class TrackButtons(
        public val title: String,
        public val buttonYes: String,
        public val buttonNo: String,
        public val yesCallback: () -> Unit,
        public val noCallback: () -> Unit,
    ) : TrackDialogState()
}
