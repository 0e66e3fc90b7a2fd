/*
 * Holds access and refresh tokens with their expiry times and an optional user id, Serializable
 * for passing as data.
 */
package app.core

import java.io.Serializable

data  class AuthConfirmDomainModel(
    val accessToken: String,
    val accessExpireTime: String,
    val refreshToken: String,
    val refreshExpireTime: String,
    val userId: String?
) : Serializable
