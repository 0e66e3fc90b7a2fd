package app.core

/**
 * What the app component gives an activity when it starts ([AppLifecycleHooks.initActivity]).
 * The hooks read nothing from it yet, so it declares no members.
 */
interface ActivityDependencies
