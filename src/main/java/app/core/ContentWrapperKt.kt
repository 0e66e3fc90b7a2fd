/*
 * Both extensions wrap this call in a ContentCall with its source, the new content and itself as
 * owner.
 */
package app.core

public fun ClientCall.withContent(content: Channel): ClientCall =
    ContentCall(source = this.source(), content = content, owner = this)

public fun ClientCall.withBlock(block: () -> Any?): ClientCall =
    ContentCall(source = this.source(), block = block, owner = this)
