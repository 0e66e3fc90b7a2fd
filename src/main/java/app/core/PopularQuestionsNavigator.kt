/*
 * Opens a popular question by starting a web screen at /webview/popular-questions/<id>, with the
 * toolbar hidden, close on the right, the cache kept and /webview/close as the finish path. It
 * returns whatever the starter returns.
 */
package app.core

public class PopularQuestionsNavigator(private val webScreenStarter: WebScreenStarter) :
    PopularQuestionsStarter {

    override fun openPopularQuestion(questionId: PopularQuestionId): ButtonItem? {
        return webScreenStarter.start(
            params = WebScreenInitParams(
                path = "/webview/popular-questions/${questionId.id}",
                showToolbar = false,
                closeOnRight = true,
                finishPath = "/webview/close",
                clearCache = false
            )
        )
    }
}
