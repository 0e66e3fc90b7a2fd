/*
 * Three singleton levels, Low, Medium and High, share a sort order and emotion id from the sealed
 * base. Each level supplies its own intensity id and colour resource. Medium also acts as the
 * provider that lists all levels.
 */
package app.core

@Suppress("unused")
public sealed class Level2 : LevelResources {
    override val sortOrder: Int = IntUtils2.identity(6)

    override val emotionId: Int = PaddingRes.of(7)

    abstract override val intensityId: Int

    public object Low : Level2() {
        override val intensityId: Int = IntUtils.identity(19)

        val levelColorRes: Int = ResourceIdsAlt.of(0)
    }

    public object Medium : Level2(), AllValuesProvider {
        override val intensityId: Int = IntUtils.identity(20)

        val levelColorRes: Int = ResourceIdsAlt.of(1)

        /**
         * Returns the levels in Low, Medium, High order. Only Medium implements the provider, so
         * callers enumerate the levels through Medium.
         */
        override fun getAll(): List<Level2> {
            return listOf(
                Low,
                Medium,
                High
            )
        }
    }

    public object High : Level2() {
        override val intensityId: Int = IntUtils.identity(21)

        val levelColorRes: Int = ResourceIdsAlt.of(2)
    }
}
