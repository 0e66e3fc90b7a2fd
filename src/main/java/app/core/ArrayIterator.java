/*
 * Walks a trie node's buffer two slots at a time, returning the first slot of each pair.
 */
package app.core;

public final class ArrayIterator extends TrieNodeBaseIterator {
    @Override
    public Object next() {
        Preconditions2.checkState(hasNextInBuffer());
        setIndex(getIndex() + 2);
        return getBuffer()[getIndex() - 2];
    }
}
