package com.core.team.pills.api.model

/**
 * When a drug is taken relative to a meal. Whatever means the meal does not matter; the backend
 * names the others by constant name (dependsOnMealType).
 */
enum class DependenceOnMealType {
    Whatever,
    Before,
    After,
    During,
}
