package app.core

/** The SDK's session store, under the name [TokenStorage] implements it by. */
typealias ApiRequestAd = AuthInfoRepository
