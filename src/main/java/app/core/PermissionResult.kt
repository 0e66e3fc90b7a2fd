/*
 * Sealed result of a permission request or check. Each of the four cases carries the request code,
 * and both refusal cases list their permissions.
 */
package app.core

/**
 * Результат запроса разрешения пользователем или проверки выданного разрешения
 */
sealed class PermissionResult(val code: Int) {
    class Granted(code: Int) : PermissionResult(code)

    class Denied(code: Int, val deniedPermissions: List<String>) : PermissionResult(code)

    class PermanentlyDenied(
        code: Int,
        val permanentlyDeniedPermissions: List<String>
    ) : PermissionResult(code)

    class Pending(code: Int) : PermissionResult(code)
}
