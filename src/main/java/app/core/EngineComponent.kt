package app.core

/** The activity's navigation component (ComponentBuilderHolder builds it over [EngineDependencies]). */
interface EngineComponent {
    val engine: Engine
}
