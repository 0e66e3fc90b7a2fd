package app.core

/**
 * The permission dialog the medical card shows: none, the camera's rationale ([Camera]), or the
 * way to the settings once the user has refused for good ([ManuallySet]).
 */
enum class PermissionRequest {
    None,
    Camera,
    ManuallySet,
}
