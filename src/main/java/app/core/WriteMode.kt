package app.core

/**
 * How a structure is written in JSON: an object, a list, a map (an object whose keys are the map's
 * keys), or a polymorphic object (a list of the type name and the value).
 */
enum class WriteMode {
    OBJ,
    LIST,
    MAP,
    POLY_OBJ,
}
