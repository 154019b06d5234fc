/*
 * Holds two fixed city-screen styles, each built once from color and drawable resources, and hands
 * one out by skin name. All callers go through one shared instance: getTheme is the static entry
 * and passes a name, or "light" for null, to getStyle on that instance.
 */
package theme

import com.motorola.cn.deskclock.R

/**
 * The "light" and "dark" skins of the city screens. The dark skin is the one the always-on
 * display asks for; it keeps the screen on. Any other name gives the light skin.
 */
class ThemeProvider private constructor() {

    /**
     * The accent color fills two slots and the background color fills three. The two flags at the
     * end are the reverse of the dark style's.
     */
    private val light = CityItemStyle(
        R.color.city_theme_light_background,
        R.color.city_theme_light_search_hint,
        R.color.city_theme_light_text,
        R.color.city_theme_light_accent,
        R.color.city_theme_light_accent,
        R.color.city_theme_light_index_text,
        R.drawable.city_theme_light_preview_bg,
        R.color.city_theme_light_preview_text,
        R.drawable.city_theme_light_empty,
        R.color.city_theme_light_search_hint,
        R.color.city_theme_light_background,
        R.color.city_theme_light_header_background,
        R.color.city_theme_light_dash_line,
        R.color.city_theme_light_text,
        R.color.city_theme_light_background,
        false,
        true
    )

    private val dark = CityItemStyle(
        R.color.city_theme_dark_background,
        R.color.city_theme_dark_search_hint,
        R.color.city_theme_dark_text,
        R.color.city_theme_dark_accent,
        R.color.city_theme_dark_accent,
        R.color.city_theme_dark_index_text,
        R.drawable.city_theme_dark_preview_bg,
        R.color.city_theme_dark_preview_text,
        R.drawable.city_theme_dark_empty,
        R.color.city_theme_dark_search_hint,
        R.color.city_theme_dark_background,
        R.color.city_theme_dark_header_background,
        R.color.city_theme_dark_dash_line,
        R.color.city_theme_dark_text,
        R.color.city_theme_dark_background,
        true,
        false
    )

    /**
     * The match is exact and case-sensitive. "Dark", "DARK", "" and any unknown name all give the
     * light style.
     */
    fun getStyle(name: String): CityItemStyle = if ("dark" == name) dark else light

    companion object {
        /**
         * Built eagerly when the companion object is initialized. With the constructor private,
         * this is the only instance, so the two styles exist only once.
         */
        @JvmStatic
        val instance = ThemeProvider()

        /**
         * Null maps to "light", which getStyle resolves to the light style, as it does for any
         * name other than "dark".
         */
        @JvmStatic
        fun getTheme(skin: String?): CityItemStyle = instance.getStyle(skin ?: "light")
    }
}
