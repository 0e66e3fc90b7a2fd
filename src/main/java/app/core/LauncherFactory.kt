package app.core

/** The [Engine] under the name its implementation (LauncherProvider) gives it. */
interface LauncherFactory : Engine
