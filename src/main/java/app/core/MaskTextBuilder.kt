/*
 * Records a sequence of items while a caller walks a mask. Runs of takes, drops and skips are kept
 * as counts and only appended when an operation of another kind arrives, so consecutive calls of
 * one kind collapse into one item. position counts the mask slots consumed, and inserts do not
 * advance it. build pads with a drop up to maskLength and then flushes what remains.
 */
package app.core

import io.github.skeptick.inputmask.core.c
import io.github.skeptick.inputmask.core.e

internal class MaskTextBuilder constructor(val maskLength: Int) : MaskCallbacks {

    private val result = ArrayList<c>()

    // Consecutive operations of one kind are merged into a single item when flushed
    private var pendingDrops = 0
    private var pendingTakes = 0
    private var pendingSkips = 0

    override var position = 0

    override fun insert(char: e.b) {
        flushTakes()
        flushDrops()
        flushSkips()
        result.add(c.b(char))
    }

    override fun replace(char: e.b) {
        flushTakes()
        flushSkips()
        // A replace becomes a one-slot drop, merged with any drops already pending, flushed at
        // once and followed by the inserted character.
        pendingDrops++
        position++
        flushDrops()
        result.add(c.b(char))
    }

    override fun skip(i: Int) {
        flushTakes()
        flushDrops()
        pendingSkips += i
        position += i
    }

    override fun drop(i: Int) {
        flushTakes()
        flushSkips()
        pendingDrops += i
        position += i
    }

    override fun take(i: Int) {
        flushDrops()
        flushSkips()
        pendingTakes += i
        position += i
    }

    /**
     * Example: take(2), take(1), skip(1) with maskLength 6 leaves position 4 and c.d(3) in result;
     * build then drops 2, giving [c.d(3), c.c(1), c.a(2)].
     */
    override fun build(): List<c> {
        if (position != maskLength) {
            drop(maskLength - position)
        }
        flushTakes()
        flushDrops()
        flushSkips()
        return result
    }

    private fun flushDrops() {
        if (pendingDrops != 0) {
            result.add(c.a(pendingDrops))
            pendingDrops = 0
        }
    }

    private fun flushSkips() {
        if (pendingSkips != 0) {
            result.add(c.c(pendingSkips))
            pendingSkips = 0
        }
    }

    private fun flushTakes() {
        if (pendingTakes != 0) {
            result.add(c.d(pendingTakes))
            pendingTakes = 0
        }
    }
}
