package app.core

import androidx.paging.PagingSource
import androidx.paging.PagingState

/**
 * The cards-and-orders list: the first page holds the saved cards, the tile that adds a card and
 * the first orders (or the note that there are none); later pages hold further orders.
 */
class CardsPagingSource(
    private val repository: CardAndOrdersRepository,
    private val orderUIModelMapper: RecordMapper,
    private val cardUiModelMapper: ModelMapper,
) : PagingSource<Int, CardOrdersItem>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CardOrdersItem> = try {
        val page = params.key ?: 1
        val orders = repository.getOrders(page, PAGE_SIZE)
            .map { CardOrdersItem.Order(orderUIModelMapper.map(it)) }
        val items = if (page == 1) {
            repository.getCards().map { CardOrdersItem.Card(cardUiModelMapper.map(it)) } +
                CardOrdersItem.EmptyCard + orders.ifEmpty { listOf(CardOrdersItem.EmptyOrders) }
        } else {
            orders
        }
        LoadResult.Page(
            data = items,
            prevKey = null,
            nextKey = if (orders.size < PAGE_SIZE) null else page + 1,
        )
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    override fun getRefreshKey(state: PagingState<Int, CardOrdersItem>): Int? = null

    private companion object {
        /** The orders a page holds, the first load's too: the service counts pages by it. */
        const val PAGE_SIZE = 20
    }
}
