package fendezo

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * The next link holds a node, null at the tail, or the value from lA.a(). Both links change only
 * through the updaters below.
 */
abstract class mA(prev: mA?) {

    @Volatile
    private var `_next$volatile`: Any? = null

    @Volatile
    private var `_prev$volatile`: Any? = prev

    fun b() {
        b.set(this, null)
    }

    // Nearest previous node that is not removed
    fun d(): mA? {
        var node = h()
        while (node != null && node.k()) {
            node = b.get(node) as mA?
        }
        return node
    }

    // Nearest next node that is not removed, or the tail
    fun e(): mA {
        // The !! throws on a tail node, so callers check l() first, as n() does.
        var node = f()!!
        while (node.k()) {
            node = node.f() ?: break
        }
        return node
    }

    fun f(): mA? {
        val next = g()
        if (next === lA.a()) return null
        return next as mA?
    }

    fun g(): Any? = a.get(this)

    fun h(): mA? = b.get(this) as mA?

    abstract fun k(): Boolean

    fun l(): Boolean = f() == null

    /**
     * This succeeds only while next is null. Afterwards o() always fails, because it needs null
     * too.
     */
    fun m(): Boolean = a.compareAndSet(this, null, lA.a())

    // Unlinks this node by joining its alive neighbours
    fun n() {
        if (!l()) {
            do {
                val prev = d()
                val next = e()
                // A cleared prev link stays cleared
                while (true) {
                    val current = b.get(next)
                    if (b.compareAndSet(next, current, if (current == null) null else prev)) break
                }
                if (prev != null) {
                    a.set(prev, next)
                }
            } while (next.k() && !next.l() || prev != null && prev.k())
        }
    }

    fun o(node: mA): Boolean = a.compareAndSet(this, null, node)

    companion object {
        // Updaters for the volatile link fields, looked up by field name
        @JvmField
        val a: AtomicReferenceFieldUpdater<mA, Any> =
            AtomicReferenceFieldUpdater.newUpdater(mA::class.java, Any::class.java, "_next\$volatile")

        @JvmField
        val b: AtomicReferenceFieldUpdater<mA, Any> =
            AtomicReferenceFieldUpdater.newUpdater(mA::class.java, Any::class.java, "_prev\$volatile")
    }
}
