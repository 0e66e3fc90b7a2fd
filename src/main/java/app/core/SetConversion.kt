/*
 * Extension that returns a descriptor's elements as a set through descriptorElements.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

fun SerialDescriptor.convertjoin(): Set<String> {
    return descriptorElements()
}
