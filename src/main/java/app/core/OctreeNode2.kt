/*
 * Wraps a PersistentNode as an octree node with eight fresh TreeChildImpl children.
 */
package app.core

class OctreeNode2(node : PersistentNode): AbstractOctreeNode(
    node = node,
    children = Array(8) { TreeChildImpl() }
)
