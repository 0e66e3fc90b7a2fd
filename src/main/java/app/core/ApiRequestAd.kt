package app.core

/** The SDK's session store, under the name [TokenStorage] implements it by. */
typealias ApiRequestAd = AuthInfoRepository

/** The SDK session store that the SDK's start writes its web view session to: the same store. */
typealias AuthInfoBuduRepository = AuthInfoRepository
