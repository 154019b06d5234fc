/*
 * Holds a fixed set of skin values that are passed once to the constructor and hands each one back
 * unchanged through an accessor; no value is computed, checked or changed after construction.
 */
package theme

/**
 * Resource ids (colours, drawables) and window flags of one skin of the city choose and order
 * screens and of their list rows.
 */
class CityItemStyle(
    private val rootBackgroundRes: Int,
    private val searchHintColorRes: Int,
    private val searchTextColorRes: Int,
    private val cancelTextColorRes: Int,
    private val indexCircleColorRes: Int,
    private val indexTextColorRes: Int,
    private val previewBackgroundRes: Int,
    private val previewTextColorRes: Int,
    private val emptyImageRes: Int,
    private val emptyTipsColorRes: Int,
    private val systemBarColorRes: Int,
    private val headerBackgroundRes: Int,
    private val dashLineColorRes: Int,
    private val cityNameTextColorRes: Int,
    private val itemBackgroundRes: Int,
    private val keepScreenOn: Boolean,
    private val lightNavigationBar: Boolean
) {
    /**
     * Each accessor returns exactly the int given to the constructor, so a 0 passed in comes back
     * as 0.
     */
    fun rootBackground(): Int = rootBackgroundRes
    fun searchHintColor(): Int = searchHintColorRes
    fun searchTextColor(): Int = searchTextColorRes
    fun cancelTextColor(): Int = cancelTextColorRes
    fun indexCircleColor(): Int = indexCircleColorRes
    fun indexTextColor(): Int = indexTextColorRes
    fun previewBackground(): Int = previewBackgroundRes
    fun previewTextColor(): Int = previewTextColorRes
    fun emptyImage(): Int = emptyImageRes
    fun emptyTipsColor(): Int = emptyTipsColorRes
    fun systemBarColor(): Int = systemBarColorRes
    /**
     * Returns the same systemBarColorRes as systemBarColor, so either name gives the same id.
     */
    fun getBarColorRes(): Int = systemBarColorRes
    fun headerBackground(): Int = headerBackgroundRes
    fun dashLineColor(): Int = dashLineColorRes
    fun cityNameTextColor(): Int = cityNameTextColorRes
    fun itemBackground(): Int = itemBackgroundRes
    /**
     * keepScreenOn and the navigation bar flag are plain booleans, not resource ids.
     */
    fun keepScreenOn(): Boolean = keepScreenOn
    fun lightNavigationBar(): Boolean = lightNavigationBar
    /**
     * Returns the same flag as lightNavigationBar.
     */
    fun isLightNavigationBar(): Boolean = lightNavigationBar
}
