/*
 * Holds one mode entry: title, image, time, animation strings, display order, an optional unique
 * value and four optional texts.
 */
package app.alarm.db

data class Mode(
    val rowId: Long,
    var title: String,
    val image: Int,
    var time: String,
    val isShowTime: Boolean,
    var anim: String,
    var animDark: String,
    var order: Int,
    var unique: Int?,
    val text1: String?,
    val text2: String?,
    val text3: String?,
    val text4: String?,
) {
    /**
     * rowId is printed under the key _id, and null fields print as null.
     */
    override fun toString(): String {
        return "Mode(_id=${rowId}, title=$title, image=$image, time=$time, isShowTime=$isShowTime, anim=$anim, animDark=$animDark, order=$order, unique=$unique, text1=$text1, text2=$text2, text3=$text3, text4=$text4)"
    }
}
