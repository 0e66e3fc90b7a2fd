/*
 * Runs the Play in-app review in two asynchronous steps. requestReview asks a ReviewManager for a
 * ReviewInfo, and when that task completes, launchReview uses the same manager and activity to
 * start the review flow. A failure at either step is logged, and the outcome of a finished flow is
 * ignored.
 */
package app.core

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory

/**
 * Helper class for Android In-App review
 */
internal class InAppReviewHelper(private val activityCallbacks: ActivityCallbacks) {
    companion object {
        private fun onReviewFlowFinished(task: Task<*>) {
            // Nothing to do once the review flow has finished.
        }

        /**
         * task.result is read only after isSuccessful, since reading the result of a failed task
         * throws.
         */
        private fun launchReview(manager: ReviewManager, activity: Activity, task: Task<*>) {
            if (task.isSuccessful) {
                // We got the ReviewInfo object
                val reviewInfo = task.result as ReviewInfo
                val flow = manager.launchReviewFlow(activity, reviewInfo)
                // The completion listener discards the result, and the failure listener logs it.
                flow.addOnCompleteListener {
                    onReviewFlowFinished(it)
                }.addOnFailureListener {
                    LoggerInstance.error(it)
                }
            } else {
                // Log the failure.
                LoggerInstance.error(task.exception)
            }
        }
    }

    /**
     * Launch Google Play In-App Review flow
     */
    fun requestReview() {
        // Without a current activity nothing is requested.
        val activity = activityCallbacks.currentActivity() ?: return

        val manager = ReviewManagerFactory.create(activity.applicationContext)

        val requestReviewFlow = manager.requestReviewFlow()
        requestReviewFlow.addOnCompleteListener {
            launchReview(manager, activity, it)
        }
    }
}
