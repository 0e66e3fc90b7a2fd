package app.core

/** What a subscription card on the More tab stands for: a policy, a subscription, or none yet. */
enum class SubscriptionType { POLICY, SUBSCRIPTION, NONE }
