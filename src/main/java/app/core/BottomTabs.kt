/*
 * Builds the fixed list of home-screen bottom tabs and offers a helper that creates the InStoreApi
 * Retrofit service.
 */
package app.core

import retrofit2.Retrofit

abstract class BottomTabs {
    companion object {
        /**
         * Retrofit generates the implementation from the annotations on InStoreApi.
         */
        fun createService(retrofit: Retrofit) = retrofit.create(InStoreApi::class.java)
        /**
         * Builds a new list on every call, in display order, so callers may change it freely.
         */
        fun getTabs(): List<HomeNavItemData> {
            val tabs = mutableListOf<HomeNavItemData>()
            tabs.add(
                HomeNavItemData(
                    0,
                    UserType.therapy_tab_name,
                    DrawableIds.ic_home_28dp,
                    HomeTab.MAIN_SCREEN
                )
            )

            tabs.add(
                HomeNavItemData(
                    1, UserType.market_place_tab_name, DrawableIds.ic_marketplace, HomeTab.MARKET_PLACE
                )
            )

            tabs.add(
                HomeNavItemData(
                    2, UserType.med_card_tab_name, DrawableIds.ic_med_card, HomeTab.MY_CARD
                )
            )

            // Numbered 4 although it is the fourth entry; no tab uses 3, so code must not treat
            // these numbers as list positions.
            tabs.add(
                HomeNavItemData(
                    4, UserType.more_tab_name, DrawableIds.ic_ellipsis, HomeTab.MORE
                )
            )

            return tabs
        }
    }
}
