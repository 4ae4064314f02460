/*
 * Shows a horizontal pager of icons between a downward and an upward arrow, and reports which item
 * sits under the arrows. ImageAvatarSlider and SimpleImageSlider only choose a page width and how
 * each item is drawn, then pass the list and selection to BaseImageSlider. BaseImageSlider opens
 * at a page at or after START_INDEX that holds the selected item. It maps every pager page back to
 * a list item by a floor modulo of the list size, and pads the pager so one page is centred. Each
 * drawn item scales by its distance from the current page through carouselTransition.
 */
package com.galnero.my.family.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PageSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp

import com.galnero.my.family.R
import com.galnero.my.family.data.local.entity.AvatarIcon
import com.galnero.my.family.data.local.entity.ImmutableUiItem
import com.galnero.my.family.data.local.entity.PlaceIcon
import com.galnero.my.family.util.AppLogger

import kotlin.math.absoluteValue

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf


/**
 * Each page is exactly avatarSize wide, and only the page the pager marks as selected gets
 * getSelectedColor; the others get defaultBgColor.
 */
@Composable
fun <T : ImmutableUiItem> ImageAvatarSlider(
    items: ImmutableList<T>,
    selectedItem: T,
    avatarSize: Dp = 80.dp,
    avatarIconSize: Dp = 48.dp,
    parentHorizontalPadding: Dp = Dp.Hairline,
    defaultBgColor: Color = MaterialTheme.colorScheme.surfaceBright,
    // динамически обновляемый получатель цвета фона выбранного элемента
    getSelectedColor: (T) -> Color,
    getItemResId: (T) -> Int,
    onItemSelect: (T) -> Unit
) {
    BaseImageSlider(
        items = items,
        selectedItem = selectedItem,
        itemWidth = avatarSize,
        parentHorizontalPadding = parentHorizontalPadding,
        onItemSelect = onItemSelect
    ) { item, selected, page, pagerState ->
        AvatarImage(
            resId = getItemResId(item),
            size = avatarSize,
            iconSize = avatarIconSize,
            bgColor = if (selected) getSelectedColor(item) else defaultBgColor,
            modifier = Modifier
                .carouselTransition(page = page, pagerState = pagerState)
        )
    }
}

/**
 * The page width includes the padding on both sides of the icon, so the gap between icons is part
 * of each page rather than pager spacing.
 */
@Composable
fun <T : ImmutableUiItem> SimpleImageSlider(
    items: ImmutableList<T>,
    selectedItem: T,
    itemWidth: Dp = 64.dp,
    itemHorizontalPadding: Dp = 5.dp,
    parentHorizontalPadding: Dp = Dp.Hairline,
    getItemResId: (T) -> Int,
    onItemSelect: (T) -> Unit
) {
    // With the defaults this is 5 * 2 + 64 = 74 dp per page.
    val pageWidth = itemHorizontalPadding * 2 + itemWidth
    BaseImageSlider(
        items = items,
        selectedItem = selectedItem,
        itemWidth = pageWidth,
        parentHorizontalPadding = parentHorizontalPadding,
        onItemSelect = onItemSelect
    ) { item, _, page, pagerState ->
        Image(
            contentDescription = null,
            painter = painterResource(getItemResId(item)),
            modifier = Modifier
                .padding(horizontal = itemHorizontalPadding)
                .size(itemWidth)
                .carouselTransition(page = page, pagerState = pagerState)
        )
    }
}

/**
 * itemIcon receives the item, whether its page is selected, the page number and the shared pager
 * state, so callers draw both selection and scaling themselves.
 */
@Composable
fun <T : ImmutableUiItem> BaseImageSlider(
    items: ImmutableList<T>,
    selectedItem: T,
    itemWidth: Dp,
    parentHorizontalPadding: Dp = Dp.Hairline,
    onItemSelect: (T) -> Unit,
    itemIcon: @Composable BoxScope.(item: T, selected: Boolean, page: Int, pagerState: PagerState) -> Unit
) {
    // The initial page is the first page at or after START_INDEX that maps to selectedItem, which
    // leaves pages before it as well as after it.
    val pagerState = rememberPagerState(
        initialPage = getIndex(selectedItem, items),
        pageCount = ImageSliderPageCount
    )

    // Сообщаем о выбранном элементе при смене страницы
    LaunchedEffect(pagerState) {
        // Reports currentPage, so onItemSelect follows the page under the arrows while scrolling.
        // It also fires once on start with the initial page.
        snapshotFlow(ImageSliderCurrentPage(pagerState))
            .collect(ImageSliderSelectItem(items, onItemSelect))
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        Image(
            painter = painterResource(R.drawable.polygon_down),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
        // The width comes from the screen configuration, not from the measured parent, so
        // parentHorizontalPadding has to match the padding the caller really applies.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        // Equal start and end padding centre one page under the arrows; e.g. a 360 dp screen, 16
        // dp parent padding and 80 dp items give (360 - 32 - 80) / 2 = 124 dp per side.
        val endPaddingWidth = (screenWidth - parentHorizontalPadding * 2 - itemWidth) / 2

        // A fixed page size with zero spacing keeps each page exactly itemWidth wide, which the
        // padding above relies on.
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(
                start = endPaddingWidth,
                top = 20.dp,
                end = endPaddingWidth,
                bottom = 20.dp
            ),
            pageSize = PageSize.Fixed(itemWidth),
            pageSpacing = 0.dp
        ) { page ->
            val pageSelected by remember { derivedStateOf(ImageSliderPageSelected(pagerState, page)) }
            // Pages far from START_INDEX still resolve to a list item because getPage wraps the
            // page number.
            val item = getItem(page, items)

            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                itemIcon(item, pageSelected, page, pagerState)
            }
        }

        Image(
            painter = painterResource(R.drawable.polygon_up),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterHorizontally)
        )
    }
}

/**
 * START_INDEX is the page that maps to items[0]; every other page is counted from it.
 */
private const val START_INDEX = 1_000
internal const val PAGE_COUNT = 2_000

@Stable
private fun <T> getIndex(
    selectedItem: T,
    items: ImmutableList<T>
): Int {
    // When the item is in the list, the result lies between START_INDEX and START_INDEX +
    // items.size - 1; e.g. with three items and the third one selected it returns 1_002.
    var selectedIndex = START_INDEX
    while (getItem(selectedIndex, items) != selectedItem) {
        selectedIndex++
    }
    return selectedIndex
}

/**
 * Turns any pager page into a list element by wrapping its offset from START_INDEX into the list's
 * index range.
 */
@Stable
internal fun <T> getItem(
    index: Int,
    items: ImmutableList<T>
): T {
    val page = getPage(index, items.size)
    return items[page]
}

/**
 * The floor modulo keeps pages before START_INDEX in range; e.g. page 998 with three items gives
 * -2 floorMod 3 = 1, so items[1], where % would give -2.
 */
@Stable
private fun getPage(index: Int, pageCount: Int) = (index - START_INDEX).floorMod(pageCount)

// Остаток с округлением вниз; при нулевом делителе возвращает само число
private fun Int.floorMod(other: Int): Int = when (other) {
    0 -> this
    else -> this - floorDiv(other) * other
}

/**
 * Shrinks a page as it moves away from the scroll position; the pager state is read inside the
 * graphicsLayer block, so the scale follows scrolling.
 */
fun Modifier.carouselTransition(
    page: Int,
    pagerState: PagerState,
    startTransformation: Float = 0.8f
) = graphicsLayer {
    // This is the distance in pages between this page and the scroll position, including the
    // partial drag offset.
    val pageOffset =
        ((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction).absoluteValue

    // With the default 0.8 start, distance 0 gives scale 1, distance 0.5 gives 0.9, and from one
    // page away the scale stays at startTransformation.
    val transformation = lerp(
        start = startTransformation,
        stop = 1f,
        fraction = 1f - pageOffset.coerceIn(0f, 1f)
    )
    // Both axes use the same factor, so icons shrink without distortion.
    scaleY = transformation
    scaleX = transformation
}

@Preview
@Composable
fun ImageSliderPreview() {
    // The selected colour is inverseOnSurface here, so it stands apart from the default
    // surfaceBright background.
    val defaultBgColor = MaterialTheme.colorScheme.inverseOnSurface
    // remember keyed on the colour keeps the same getSelectedColor lambda across recompositions
    // while the colour is unchanged.
    ImageAvatarSlider(
        items = persistentListOf(*AvatarIcon.entries.toTypedArray()),
        selectedItem = AvatarIcon.WOMAN1,
        getSelectedColor = remember(defaultBgColor) { { defaultBgColor } },
        getItemResId = ImageSliderPreviewAvatarResId,
        onItemSelect = ImageSliderPreviewAvatarSelect
    )
}

@Preview
@Composable
fun SimpleImageSliderPreview() {
    // Uses every PlaceIcon entry with CINEMA selected, at the default 64 dp icon size and 5 dp
    // padding.
    SimpleImageSlider(
        items = persistentListOf(*PlaceIcon.entries.toTypedArray()),
        selectedItem = PlaceIcon.CINEMA,
        getItemResId = SimpleImageSliderPreviewPlaceResId,
        onItemSelect = SimpleImageSliderPreviewPlaceSelect
    )
}
