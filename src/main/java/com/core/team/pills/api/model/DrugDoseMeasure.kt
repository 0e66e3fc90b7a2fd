package com.core.team.pills.api.model

/**
 * The unit a course's dose is measured in. The backend sends and takes it by constant name
 * (drugMeasureUnitType); None is a course with no unit.
 */
enum class DrugDoseMeasure {
    None,
    Tablets,
    Pieces,
    Capsules,
    Drops,
    Grams,
    Milligrams,
    Milliliters,
    Packages,
    Injections,
    Spray,
    Ointment,
    Procedures,
    Spoons,
}
