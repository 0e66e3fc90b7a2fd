/*
 * Defines three status singletons. All three share one emotionId and sortOrder from the base
 * class, each reports its own intensityId from its companion's valueD, and EventStatusAll.getAll
 * lists all three.
 */
package app.core

sealed class EventStatus2 : Emotion {
    override val emotionId: Int = PaddingRes.of(8)
    override val sortOrder: Int = IntUtils2.of(7)

    /**
     * Each subclass keeps one shared object in its companion's instance, but a direct constructor
     * call still makes a new object.
     */
    class EventStatusFirst : EventStatus2() {
        companion object {
            val valueD: Int = IntUtils.of(22)
            val instance = EventStatusFirst()
            val valueE: Int = ResourceIdsAlt.of(1 - 1)
        }

        override val intensityId: Int
            get() = valueD
    }

    class EventStatusSecond : EventStatus2() {
        companion object {
            val valueD: Int = IntUtils.of(24)
            val instance = EventStatusSecond()
            val valueE: Int = ResourceIdsAlt.of(3 - 1)
        }

        override val intensityId: Int
            get() = valueD
    }

    class EventStatusAll : EventStatus2(), Emotion2 {
        companion object {
            val valueD: Int = IntUtils.of(23)
            val instance = EventStatusAll()
            val valueE: Int = ResourceIdsAlt.of(2 - 1)
        }

        /**
         * The list order is First, All, Second, not the order in which the classes are declared.
         */
        override fun getAll(): List<EventStatus2> {
            return listOf(EventStatusFirst.instance, EventStatusAll.instance, EventStatusSecond.instance)
        }

        override val intensityId: Int
            get() = valueD
    }
}
