package app.core

/**
 * Params of the medical card: the tab it opens on.
 */
data class EmcInitParams(
    val initialTab: EmcTab = EmcTab.Complaints,
) : InitParams
