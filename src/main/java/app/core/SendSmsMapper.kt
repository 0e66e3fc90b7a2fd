package app.core

/** The SMS answer's mapper as AuthRepositoryImpl names it. */
typealias SendSmsMapper = ModelConverter

/** The ESIA page's mapper as AuthRepositoryImpl names it. */
typealias EsiaAuthUrlMapper = PairMapper
