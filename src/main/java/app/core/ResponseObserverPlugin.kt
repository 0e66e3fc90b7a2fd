package app.core

public val ResponseObserverPlugin = CG.b(
    "ResponseObserver",
    ::oi1,
) {

    val block = e().b()
    val onlySuccess = e().a()

    f(f4.a) { context, apiResponse ->
        // Only responses accepted by the filter are observed and passed on.
        if (onlySuccess == null || onlySuccess(apiResponse.D0())) {
            // Split the body so the observer and the pipeline each read their own copy.
            val (channel1, channel2) = Qk.e(apiResponse.a(), apiResponse)
            val proceedResponse = ZR.a(apiResponse.D0(), channel2).f()
            val observedResponse = ZR.a(apiResponse.D0(), channel1).f()
            val client = b()
            // Observer failures are caught by runCatching, so they never reach the pipeline.
            // Leftover content is drained in either case.
            ek.d(client, pi1.a()) {
                runCatching {
                    block(observedResponse)
                }
                val content = observedResponse.a()
                if (!content.i()) {
                    // Drain whatever the observer left unread.
                    runCatching {
                        Uk.c(content)
                    }
                }
            }
            // The pipeline always receives the copy built from channel2, never the one handed to
            // the observer.
            context.a(proceedResponse)
        }
    }
}
