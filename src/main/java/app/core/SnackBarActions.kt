/*
 * Pairs senders and listeners on ScreenRouter over two string result keys: one shows a snackbar,
 * the other reports a chosen emotion.
 */
package app.core

/**
 * Передает событие через [ScreenRouter], чтобы показать
 * snackbar, затем после паузы вызывает [ScreenRouter.backToRoot]
 */
suspend fun ScreenRouter.showSnackThenDismiss(value: UserEmotion) {
    // The key must match setSnackListener, or the listener never fires.
    sendResult("KEY_SHOW_SNACK", value)
    delayFor(SNACK_SHOW_DELAY)
    backToRoot()
}

fun ScreenRouter.selectEmotion(userEmotion: UserEmotion) {
    // Returns to root before sending, the reverse of showSnackThenDismiss.
    backToRoot()
    sendResult("KEY_EMOTION_SELECT_ACTION", userEmotion)
}

fun ScreenRouter.setSnackListener(listener: ActionListener) {
    setResultListener("KEY_SHOW_SNACK", listener)
}

fun ScreenRouter.setEmotionListener(listener: ActionListener) {
    setResultListener("KEY_EMOTION_SELECT_ACTION", listener)
}

private const val SNACK_SHOW_DELAY = 200L
