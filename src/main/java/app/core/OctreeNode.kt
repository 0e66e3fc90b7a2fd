package app.core

// one cursor per level, eight levels in total
public class OctreeNode(node: PersistentNode) :
    NodePathWalker(node, Array<NodeCursor>(8) { DefaultNodeCursor() })
