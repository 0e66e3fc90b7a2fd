package app.core

// Node view backed by eight freshly created child slots.
class EightSlotNodeView(node: PersistentNode) : AbstractOctreeNode(node, Array<NodeSlot>(8) { DefaultNodeSlot() })
