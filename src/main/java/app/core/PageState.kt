/*
 * Paging settings; DEFAULT turns paging off with a limit of 0.
 */
package app.core

class PageState(val enabled: Boolean, val limit: Int) {
    companion object {
        val DEFAULT = PageState(enabled = false, limit = 0)
    }
}
