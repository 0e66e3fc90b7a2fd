package app.core

/** The kinds of personal risk the health index computes; the app's side of the backend's RiskType. */
enum class PersonalRiskType {
    BiologicalAge,
    Cardiovascular,
    Depression,
    Diabetic,
    Oncology,
    Percent,
    Stress,
}
