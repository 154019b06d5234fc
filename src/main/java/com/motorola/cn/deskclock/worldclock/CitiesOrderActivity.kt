/*
 * Shows the world-clock cities in a list the user can reorder by long-press dragging. onCreate
 * picks the theme style and layout, binds the views, colours the system bars, then wires the
 * RecyclerView, its adapter and the drag helper. The city list comes from WorldClockViewModel's
 * cityList, but only its first emission is copied into the `cities` list handed to the adapter.
 * Each drag step is sent to the view model first and then mirrored in the adapter.
 */
package com.motorola.cn.deskclock.worldclock

import android.graphics.Rect
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.SystemUiUtils
import theme.CityItemStyle
import theme.ThemeProvider

class CitiesOrderActivity : Hilt_CitiesOrderActivity() {

    private var backButton: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: CityOrderAdapter? = null

    private val viewModel: WorldClockViewModel by viewModels()
    private var themeConfig: CityItemStyle? = null
    /**
     * onMove looks up city ids in this list by adapter position, so its order must match what the
     * adapter shows.
     */
    private val cities: ArrayList<CityObj> = ArrayList()
    private var citiesDb: Map<String, CityObj> = HashMap()
    private val themeExtraKey = "skin"
    private var themeName: String? = "light"
    /**
     * Lets the cityList observer fill the list once; every later emission is dropped.
     */
    private var firstLoad = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only "dark" switches the style. It is set before super.onCreate, which builds the
        // window with the theme current at that point.
        if ("dark" == intent.getStringExtra(themeExtraKey)) {
            setTheme(R.style.DeskClock_Light_NoActionBar_LauncherCitiesChoseDark)
        }
        super.onCreate(savedInstanceState)
        // The external-screen layout must still contain the ids that bindViews looks up.
        if (DeviceUtils.isCliDisplay(this)) {
            setContentView(R.layout.activity_city_order_in_external_screen)
        } else {
            setContentView(R.layout.activity_city_order)
        }
        bindViews()
        applyTheme()
        setupRecyclerView()
    }

    /**
     * Created with the activity instance, before onCreate, and attached to the list in
     * setupRecyclerView. Items move only up or down; the swipe flags are 0, so onSwiped is never
     * triggered.
     */
    private val touchHelper =
        ItemTouchHelper(object : ItemTouchHelper.Callback() {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // The dragged holder's position is the source and the target's position is the
                // destination; each step moves one slot, for example 3 to 2, and is applied to the
                // view model and then the adapter. A null mCityId throws here.
                val id = cities[viewHolder.adapterPosition].mCityId
                viewModel.moveCity(id!!, target.adapterPosition)
                adapter?.moveCity(viewHolder.adapterPosition, target.adapterPosition)
                (getSystemService(VIBRATOR_SERVICE) as Vibrator).vibrate(50)
                // Returning true accepts the move, so ItemTouchHelper keeps tracking the item at
                // its new position.
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Undoes the disabled, pressed look set in onSelectedChanged once the drag or its
            // settle animation ends.
            override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                viewHolder.itemView.isEnabled = true
                viewHolder.itemView.isPressed = false
                super.clearView(recyclerView, viewHolder)
            }

            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                // Any active drag state marks the lifted item pressed and disabled until clearView
                // runs.
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder?.itemView?.isEnabled = false
                    viewHolder?.itemView?.isPressed = true
                }
                super.onSelectedChanged(viewHolder, actionState)
            }
        })

    private fun setupRecyclerView() {
        adapter = CityOrderAdapter(this, cities, citiesDb)
        adapter!!.setOnItemLongClickListener(DefaultLongClickListener())
        recyclerView?.adapter = adapter
        touchHelper.attachToRecyclerView(recyclerView)
        // Adds space below each item only.
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                if (parent.adapter != null && parent.layoutManager != null) {
                    // Rect's index setter maps to set(left, top, right, bottom), so only the
                    // bottom edge gets the dimension.
                    outRect[0, 0, 0] =
                        resources.getDimensionPixelSize(R.dimen.alarm_clock_list_item_space)
                }
            }
        })
        // If cityList is null, no observer is added and the list stays empty.
        viewModel.cityList?.observe(this) {
            if (!firstLoad) {
                return@observe
            }
            firstLoad = false
            cities.clear()
            it?.let { it1 -> cities.addAll(it1) }
            // The adapter was built with the earlier map, so the new one reaches it only through
            // updateCities.
            citiesDb = viewModel.citiesDb
            updateCities(cities, viewModel.citiesDb)
        }
    }

    private fun applyTheme() {
        // Read again here because the style comes from ThemeProvider by name, not from the theme
        // chosen in onCreate.
        themeName = intent.getStringExtra(themeExtraKey)
        // A missing extra falls back to "light".
        if (themeName== null) {
            themeName = "light"
        }
        themeConfig = ThemeProvider.instance.getStyle(themeName!!)

        SystemUiUtils.setStatusBarColor(this, themeConfig!!.getBarColorRes())
        val systemUiUtils = SystemUiUtils
        systemUiUtils.setNavbarColor(this, ContextCompat.getColor(this, themeConfig!!.getBarColorRes()))
        systemUiUtils.setLightNavigationBar(this, themeConfig!!.isLightNavigationBar())
    }

    private fun bindViews() {
        backButton = findViewById<ImageView>(R.id.order_wait_back)
        recyclerView = findViewById<RecyclerView>(R.id.order_wait_list)
        backButton?.setOnClickListener { view ->
            onBackClick(view)
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * A null list leaves the adapter as it is.
     */
    private fun updateCities(cities: ArrayList<CityObj>?, citiesDb: Map<String, CityObj>) {
        if (cities == null) {
            return
        }
        adapter?.updateCities(cities, citiesDb)
    }

    /**
     * Returns true for every index.
     */
    class DefaultLongClickListener : CityOrderAdapter.ItemLongClickListener {

        override fun onItemLongClick(index: Int): Boolean {
            return true
        }
    }
}
