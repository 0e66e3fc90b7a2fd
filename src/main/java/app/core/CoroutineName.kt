/*
 * Names a coroutine inside its context; the companion object is the key, so looking up
 * CoroutineName returns this element.
 */
package app.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

public data class CoroutineName public constructor(public val name: String) : AbstractCoroutineContextElement(CoroutineName) {
   public companion object : CoroutineContext.Key<CoroutineName>

   override fun toString(): String = "CoroutineName($name)"
}
