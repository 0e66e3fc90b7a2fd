package app.core

/** The view model of the "your data" screen ([YourDataScreen]), under the name its view model extends. */
typealias BaseYourDataViewModel = BaseReviewsViewModel

/** The params [YourDataViewModel] is built with: the "your data" screen's own. */
typealias SubscriptionViewModel2Params = DataComponent
