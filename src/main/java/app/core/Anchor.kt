package app.core

/**
 * Where a new phase goes relative to the existing ones.
 */
sealed class Anchor {
        /**
         * Insert before the [relativeTo] phase.
         */
        class Before(val relativeTo: Phase) : Anchor()

        /**
         * Insert after the [relativeTo] phase.
         */
        class After(val relativeTo: Phase) : Anchor()

        /**
         * Insert as the last phase.
         */
        data object Last : Anchor()
    }
