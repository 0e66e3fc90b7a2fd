package app.core

import app.core.jo1

/**
 * Delegates straight to descriptorElements() and returns that set.
 */
fun jo1.convertjoin(): Set<String> {
    return descriptorElements()
}
