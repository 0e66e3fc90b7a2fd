package app.core

import io.reactivex.rxjava3.core.Single

/** The hub client's access token provider for this token, read each time the hub starts. */
fun String.accessTokenProvider(): Single<String> = Single.fromCallable { this }
