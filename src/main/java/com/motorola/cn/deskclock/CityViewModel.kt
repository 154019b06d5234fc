package com.motorola.cn.deskclock

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.motorola.cn.deskclock.uidata.UiDataModel

/**
 * The ViewPager adapter of DeskClock: one page per UiDataModel tab, each the tab's fragment.
 * Pages the fragment manager restores are picked up in instantiateItem, so getPage also finds
 * them after a recreation.
 */
class CityViewModel(private val deskClock: DeskClock) :
    FragmentPagerAdapter(deskClock.supportFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val pages = SparseArray<BaseClockFragment<*, *, *>>()

    override fun getCount(): Int {
        return UiDataModel.instance.tabCount
    }

    override fun getItem(position: Int): Fragment {
        val tab = UiDataModel.instance.getTab(position)!!
        return deskClock.supportFragmentManager.fragmentFactory
            .instantiate(deskClock.classLoader, tab.fragmentClassName)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = super.instantiateItem(container, position)
        pages.put(position, page as BaseClockFragment<*, *, *>)
        return page
    }

    /**
     * The page at index, or null while it has not been created.
     */
    fun getPage(index: Int): BaseClockFragment<*, *, *>? {
        return pages.get(index)
    }
}
