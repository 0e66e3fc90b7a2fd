package app.core

/** The permission checks under the name the feature code uses. */
typealias PermissionChecker = PermissionUtils
