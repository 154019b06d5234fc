/*
 * Shows the world clock screen: the list of chosen cities, a header for the local city and the
 * date, and an edit mode for deleting cities. onCreateView picks a layout for the display type,
 * wraps it in a container, registers a time broadcast receiver, wires the views in initViews and
 * only then starts observing the view model, because both observers write into those views. City
 * list updates refill citiesList and citiesDb and go to the adapter. On the CLI display they also
 * set the page count for three cities per page. Long press, cancel, back and pause set the
 * editMode LiveData, and its observer swaps the normal and edit bars.
 */
package com.motorola.cn.deskclock.worldclock

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.viewModels

import app.animation.AnimationEndListener

import com.google.android.material.textview.MaterialTextView
import com.motorola.cn.deskclock.BaseFragment
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.TimeUtils
import com.motorola.cn.deskclock.anim.animlogic.WorldClockAnimLogic
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.FeatureFlags
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.deskclock.utils.TimeTextHelper
import com.motorola.cn.deskclock.worldclock.widget.HeaderItemView
import com.motorola.cn.deskclock.worldclock.widget.WcCliIndicatorView
import com.motorola.cn.deskclock.worldclock.widget.WcCliLayoutManager
import com.motorola.cn.deskclock.worldclock.widget.WcCliScrollWrapper
import com.motorola.cn.lib.widget.listview.SwipeRecyclerView

import logging.Logger

import java.util.Calendar
import java.util.TimeZone

@Deprecated("It's not usable, Now use WorldClockFragmentV2")
class ClockFragment : BaseFragment() {
  /**
   * Tag passed to every Logger call in this fragment.
   */
  private val TAG = "ClockFragment"

  private var rootContainer: FrameLayout? = null
  private var rootLayout: ConstraintLayout? = null
  private var emptyView: View? = null
  private var dataView: View? = null
  private var headerView: HeaderItemView? = null
  private var addBtnContainer: View? = null
  private var contentLayout: LinearLayout? = null
  private var listView: SwipeRecyclerView? = null
  private var adapter: SelectionAdapter? = null
  private var editHelper: WorldClockEditController? = null
  private var cancelButton: ImageView? = null
  private var deleteButton: ImageView? = null
  /**
   * Replaced by the view model's map on each city list update. The broadcast receiver reuses it
   * when it reloads without a new list.
   */
  private var citiesDb: MutableMap<String, CityObj> = HashMap()
  /**
   * Cleared and refilled in place rather than reassigned. The instance handed to SelectionAdapter
   * in initListView is the same object the observer later updates.
   */
  private val citiesList = ArrayList<CityObj>()
  private var titleDateView: TextView? = null
  private var junoDateView: TextView? = null
  private var orderButton: ImageView? = null
  /**
   * Set to the activity in onCreateView before initViews runs, because initListView dereferences
   * it with !! when building the edit controller.
   */
  private var context: Context? = null
  private var leftContainer: View? = null
  private var layoutManager: WcCliLayoutManager? = null
  private var scrollWrapper: WcCliScrollWrapper? = null
  private var divider: View? = null

  private var indicatorView: WcCliIndicatorView? = null
  /**
   * Holds the page count computed by the city list observer, not the index of the visible page. It
   * is passed as the first argument to setCurrentPage.
   */
  private var currentPage = 0
  private var clockPanelLayout: ViewGroup? = null

  private val viewModelLazy by viewModels<WorldClockViewModel>()

  private var actionBar: LinearLayout? = null

  /**
   * Built anew on each call from the device's current default zone, so reloads after a time zone
   * change pick up the new zone.
   */
  private fun createLocalCity(): CityObj {
    return CityObj(getString(R.string.local), TimeZone.getDefault().id, null)
  }

  private fun getViewModelInstance(): WorldClockViewModel {
    return viewModelLazy
  }

  /**
   * Only flips the LiveData. The editMode observer does the actual switch back to the normal bar.
   */
  private fun initCancelButton(convertView: View) {
    cancelButton = convertView.findViewById(R.id.title_tv_cancel)
    cancelButton?.setOnClickListener {
      getViewModelInstance().editMode.value = false
    }
  }


  private fun initContentLayout(convertView: View) {
    contentLayout = convertView.findViewById(R.id.clock_content_layout)
  }

  private fun initListView(convertView: View) {
    listView = convertView.findViewById(R.id.clock_list_listviewx)
    deleteButton = convertView.findViewById(R.id.iv_delete)
    // The multi-window flag is read once here. A later change reaches the adapter only through
    // onMultiWindowModeChanged, which rebuilds the views.
    adapter = SelectionAdapter(context, citiesList, citiesDb, isMultiWindowMode())
    adapter?.setSelectionListener(object : SelectionAdapter.OnSelectionListener {
    })

    // The delete button and the adapter are asserted non-null, so every inflated layout must
    // contain R.id.iv_delete.
    editHelper = WorldClockEditController(
      context!!, listView, deleteButton!!, adapter!!, convertView)

    // On the CLI display the list gets the paging layout manager and scroll wrapper, which is
    // reset and moved to the first page each time the views are built.
    if (DeviceUtils.isCliDisplay(requireContext())) {
      layoutManager = WcCliLayoutManager(1, 3)
      listView?.layoutManager = layoutManager
      scrollWrapper = WcCliScrollWrapper()
      scrollWrapper?.attachTo(listView)
      scrollWrapper?.setOnPageChangeListener(object : WcCliScrollWrapper.OnPageChangeListener {
        override fun onPageChanged(currentPage: Int) {
          // Passes the stored page count together with the newly shown page index.
          indicatorView?.setCurrentPage(this@ClockFragment.currentPage, currentPage)
        }
      })
      scrollWrapper?.resetPages()
      scrollWrapper?.scrollToPage(0)
      listView?.setHorizontalScrollBarEnabled(true)
    }

    deleteButton?.setOnClickListener {
      val currentAdapter = adapter
      // A tap with no selected positions does nothing. Otherwise the confirmation dialog receives
      // the selected city ids.
      if (currentAdapter!!.selectedPositions.size <= 0) {
        // Nothing to delete
      } else {
        showDeleteDialog(adapter?.selectedCityIds)
      }
    }

    adapter?.setOnItemLongClickListener(object : SelectionAdapter.OnItemLongClickListener {
      // Enters edit mode only when the adapter is not already in it. It selects the pressed row,
      // updates the title count, hides the panel and action bar, then sets editMode so the
      // observer calls showEditBar. It returns true to consume the long press.
      override fun onItemLongClick(position: Int): Boolean {
        adapter?.let {
          if (!it.isEditMode) {
            clockPanelLayout?.setVisibility(View.GONE)
            it.selectedPositions?.add(position)
            editHelper?.updateTitle(it.selectedPositions.size)
            listView?.scrollToPosition(position)
            getViewModelInstance().editMode.value = true
            actionBar?.visibility = View.GONE
          }
        }

        return true
      }
    })
  }

  private fun updateDateText(cityObj: CityObj?) {
    // The title gets one format and the CLI-only junoDateView gets the variant with the extra true
    // flag. junoDateView stays null off the CLI display, so that write is skipped there.
    val calendar = Calendar.getInstance(TimeZone.getTimeZone(cityObj?.mTimeZone))
    titleDateView?.text = TimeTextHelper.formatCurrentTime(calendar, requireContext())
    junoDateView?.text = TimeTextHelper.formatCurrentTime(calendar, requireContext(), true)
  }

  private fun initOrderButton() {
    orderButton?.setOnClickListener {
      startActivity(Intent(activity, CitiesOrderActivity::class.java))
    }
  }

  /**
   * On a first build junoDateView is still null when updateDateText runs below, because
   * initAddButton assigns it later. The CLI date view is therefore first filled by
   * reloadCitiesData.
   */
  private fun initViews(convertView: View) {
    rootLayout = convertView.findViewById(R.id.root)
    emptyView = convertView.findViewById(R.id.empty_view)
    dataView = convertView.findViewById(R.id.data_view)
    headerView = convertView.findViewById(R.id.header_item)
    headerView?.bindCity(createLocalCity())
    actionBar = convertView.findViewById<LinearLayout>(R.id.world_clock_action_bar)
    titleDateView = convertView.findViewById(R.id.title_world_clock_date)
    orderButton = convertView.findViewById(R.id.title_world_clock_order)
    clockPanelLayout = convertView.findViewById(R.id.clock_panel_layout)
    updateDateText(createLocalCity())
    // The left container and divider are looked up only in landscape. showNormalBar and
    // showEditBar check them before rewriting constraints.
    if (FeatureFlags.isLandscape(activity)) {
      leftContainer = convertView.findViewById(R.id.left_container)
      divider = convertView.findViewById(R.id.divider)
    }
    if (DeviceUtils.isCliDisplay(activity)) {
      indicatorView = convertView.findViewById(R.id.cus_ind)
      indicatorView?.visibility = View.VISIBLE
    }
    initContentLayout(convertView)
    initListView(convertView)
    initCancelButton(convertView)
    initAddButton(convertView)
    initOrderButton()
  }

  /**
   * Returns true only when the activity is in multi-window mode and the UI mode type is normal. A
   * detached fragment returns false.
   */
  private fun isMultiWindowMode(): Boolean {
    if (activity == null) return false
    return if (!requireActivity().isInMultiWindowMode) {
      false
    } else (resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_NORMAL
  }

  /**
   * A null list skips the adapter and date refresh, but the visibility step below still runs. In
   * landscape only emptyView is toggled. In portrait the data and empty views are swapped, so an
   * empty list hides dataView and shows emptyView.
   */
  private fun reloadCitiesData(mCitiesList: List<CityObj>?, mCitiesDb: Map<String,CityObj>) {
    if (mCitiesList != null) {
      adapter?.setCities(mCitiesList, mCitiesDb)
      headerView?.bindCity(createLocalCity())
      if (titleDateView != null) {
        updateDateText(createLocalCity())
      }
    }
    val landscape = FeatureFlags.isLandscape(activity)
    if (landscape) {
      Logger.d(TAG, "reloadAllModeData: is land " + mCitiesList?.size)
      updateEmptyView(mCitiesList == null || mCitiesList.isEmpty())
    } else if (mCitiesList == null || mCitiesList.isEmpty()) {
      dataView?.visibility = View.GONE
      emptyView?.visibility = View.VISIBLE
    } else {
      dataView?.visibility = View.VISIBLE
      emptyView?.visibility = View.GONE
    }
  }

  private fun updateEmptyView(isEmpty: Boolean) {
    val viewToUpdate = emptyView
    if (viewToUpdate == null) {
      Logger.d(TAG, "mEmptyView is null")
    } else if (isEmpty) {
      viewToUpdate.visibility = View.VISIBLE
    } else {
      viewToUpdate.visibility = View.GONE
    }
  }

  private fun openCitiesChooser() {
    startActivity(Intent(activity, CitiesChoseActivity::class.java))
    activity?.overridePendingTransition(R.anim.in_from_bottom, R.anim.in_from_top)
  }

  /**
   * Both observers are bound to viewLifecycleOwner, so they stop when the fragment's view is
   * destroyed.
   */
  private fun observeViewModel() {
    getViewModelInstance().cityList?.observe(viewLifecycleOwner, { cities ->
      citiesList.clear()
      if (cities != null) {
        citiesList.addAll(cities)
      }
      citiesDb = getViewModelInstance().citiesDb

      reloadCitiesData(citiesList, getViewModelInstance().citiesDb)
      if (DeviceUtils.isCliDisplay(requireContext())) {
        // The CLI display shows three cities per page.
        val cityCount = citiesList.size
        // Ceiling division by three cities per page. For example, 7 cities give 7 / 3 = 2 plus 1
        // for the remainder, so 3 pages; 6 cities give 2 pages; 0 cities give 0.
        currentPage = if (cityCount % 3 > 0) {
          cityCount / 3 + 1
        } else {
          cityCount / 3
        }
        indicatorView?.setCount(currentPage)
        // With one page the column count equals the city count, from 1 to 3. With more pages it is
        // set back to 3 if it differs. If layoutManager is null, the safe call does nothing.
        if (currentPage == 1) {
          layoutManager?.setColumns(citiesList.size)
        } else if (layoutManager == null || layoutManager?.columns != 3) {
          layoutManager?.setColumns(3)
        }
        layoutManager?.setTotalItems(citiesList.size)
        // Exactly two cities get 80dp side margins. The cast requires the list's parent to be a
        // LinearLayout, or it throws.
        if (citiesList.size == 2) {
          val lp = listView?.layoutParams as LinearLayout.LayoutParams
          lp.leftMargin = TimeUtils.dpToPx(requireContext(), 80f)
          lp.rightMargin = TimeUtils.dpToPx(requireContext(), 80f)
          listView?.layoutParams = lp
        }
      }
    })

    // The CLI display ignores edit mode changes entirely. Elsewhere a null value throws at the !!
    // below.
    getViewModelInstance().editMode.observe(viewLifecycleOwner) { editMode->
      if (DeviceUtils.isCliDisplay(activity)) {
        return@observe
      }
      if (editMode!!) {
        editHelper?.setEditMode(true)
        showEditBar()
      } else {
        editHelper?.setEditMode(false)
        showNormalBar()
      }
    }
  }

  /**
   * On the CLI display the add button is hidden and the extra date view is looked up. Elsewhere
   * the button opens the city chooser.
   */
  fun initAddButton(convertView: View) {
    addBtnContainer = convertView.findViewById(R.id.clock_add_btn_container)
    if (DeviceUtils.isCliDisplay(activity)) {
      addBtnContainer!!.visibility = View.GONE
      junoDateView = convertView.findViewById(R.id.title_world_clock_date_juno)
    } else {
      addBtnContainer!!.visibility = View.VISIBLE
      addBtnContainer!!.setOnClickListener { v: View? -> openCitiesChooser() }
    }
  }

  /**
   * The dialog is shown before its window content and width are set. The width is fixed at 312dp
   * converted to pixels. The message uses the single-city text when exactly one city is passed;
   * otherwise it formats the number of selected positions.
   */
  fun showDeleteDialog(cites: ArrayList<CityObj>?) {
    val dialog = AlertDialog.Builder(requireContext()).create()
    val inflater = LayoutInflater.from(requireContext())
    val view = inflater.inflate(R.layout.dialog_cities_delete_confirm, null)

    dialog.show()
    dialog.setCancelable(false)

    val window = dialog.window!!
    window.setBackgroundDrawable(BitmapDrawable())
    window.setContentView(view)
    var dialogWidth = 0
    if (Resources.getSystem() != null && Resources.getSystem().displayMetrics != null) {
      val dm: DisplayMetrics? = Resources.getSystem().displayMetrics
      val width = Resources.getSystem().displayMetrics.widthPixels

      val metrics = DisplayMetrics()
      requireActivity().display?.getRealMetrics(metrics)
      dialogWidth = TimeUtils.dpToPx(requireContext(), 312f)
      if (dialogWidth > 0) {
        window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
      }
    }

    val messageTv = view.findViewById<MaterialTextView>(R.id.cities_delete_title)

    if (cites != null && cites.size == 1) {
      messageTv.text = getString(R.string.delete_world_clock_confirm_tips_one)
    } else {
      val count = adapter?.selectedPositions?.size
      messageTv.text = getString(R.string.delete_world_clock_confirm_tips, count)
    }
    val confirmButton = view.findViewById<View>(R.id.btn_guide_confirm)
    confirmButton.setOnClickListener {
      // Deletion goes through the view model, whose cityList update then refreshes this screen
      // through the observer.
      getViewModelInstance().deleteCities(cites)
      dialog.dismiss()
    }
    val cancelButton = view.findViewById<View>(R.id.btn_guide_cancel)
    cancelButton.setOnClickListener {
      dialog.dismiss()
    }
  }

  /**
   * Restores the tab bar navigation color. In landscape it re-anchors right_container between the
   * divider and the parent end, below the action bar, undoing the layout from showEditBar.
   */
  fun showNormalBar() {
    val window = activity?.window
    if (window != null) {
      window.navigationBarColor = activity?.resources?.getColor(R.color.bottomTabBar)!!
    }
    if (FeatureFlags.isLandscape(activity) && divider != null && rootLayout != null) {
      divider!!.visibility = View.VISIBLE
      val constraintSet = ConstraintSet()
      constraintSet.clone(rootLayout)
      constraintSet.clear(R.id.right_container)
      constraintSet.connect(R.id.right_container, ConstraintSet.START, R.id.divider, ConstraintSet.END)
      constraintSet.connect(R.id.right_container, ConstraintSet.TOP, R.id.world_clock_action_bar, ConstraintSet.BOTTOM)
      constraintSet.connect(R.id.right_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
      constraintSet.connect(R.id.right_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
      constraintSet.applyTo(rootLayout)
    }
    headerView!!.showNormalContent()
    getAnimatedContainer()?.visibility = View.VISIBLE
    showAddButtonLayout(addBtnContainer, listView, leftContainer)
    actionBar?.visibility = View.VISIBLE
    if (clockPanelLayout != null) {
      clockPanelLayout?.visibility = View.VISIBLE
    }
  }

  /**
   * Uses the delete background color for the navigation bar. In landscape it hides the left column
   * and stretches right_container across the full width below edit_bar_layout. The divider is
   * asserted non-null whenever leftContainer was found.
   */
  fun showEditBar() {
    val window = activity?.window
    if (window != null) {
      window.navigationBarColor = activity?.resources?.getColor(R.color.listviewx_delete_bg_e)!!
    }
    if (FeatureFlags.isLandscape(activity) && leftContainer != null && rootLayout != null) {
      leftContainer?.setVisibility(View.GONE)
      divider!!.visibility = View.GONE
      val constraintSet = ConstraintSet()
      constraintSet.clone(rootLayout)
      constraintSet.clear(R.id.right_container)
      constraintSet.connect(R.id.right_container, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
      constraintSet.connect(R.id.right_container, ConstraintSet.TOP, R.id.edit_bar_layout, ConstraintSet.BOTTOM)
      constraintSet.connect(R.id.right_container, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
      constraintSet.connect(R.id.right_container, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
      constraintSet.applyTo(rootLayout)
    }
    headerView!!.showEditContent()
    getAnimatedContainer()?.visibility = View.GONE
    hideAddButtonLayout(addBtnContainer)
    actionBar?.visibility = View.GONE
    listView!!.setPadding(0, 0, 0, 0)
  }

  override fun animateIn(fromActivity: Int) {
    // The edit controller is notified before the enter animation plays on the same views.
    editHelper?.onEditModeChanged(true)

    WorldClockAnimLogic.playEnterAnimation(activity,fromActivity, getAnimatedContainer(), listView, headerView)
    requireActivity()
  }

  override fun animateOut(mToActivity: Int, listener: AnimationEndListener?) {
    editHelper?.onEditModeChanged(false)
    WorldClockAnimLogic.playExitAnimation(mToActivity, listener, activity, getAnimatedContainer(), listView, headerView)
  }

  /**
   * A locale change asks the view model to rebuild its city data and then reloads from the cached
   * list. Time, zone and tick events only reload, which refreshes the header and date text.
   * ALARM_CHANGED is in the filter but matches no branch, so it is ignored.
   */
  private val timeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      Logger.i(TAG, "onReceive :: intent = $intent")
      val action = intent.action
      if (TextUtils.isEmpty(action)) return
      when (action) {
        Intent.ACTION_LOCALE_CHANGED -> {
          getViewModelInstance().notifyCitiesChanged()
          reloadCitiesData(citiesList, citiesDb)
        }
        Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_TIME_CHANGED,
        Intent.ACTION_TIME_TICK -> {
          reloadCitiesData(citiesList, citiesDb)
        }
      }
    }
  }

  fun registerTimeReceiver() {
    val timeFilter = IntentFilter()
    timeFilter.addAction("android.intent.action.ALARM_CHANGED")
    timeFilter.addAction(Intent.ACTION_TIME_CHANGED)
    timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
    timeFilter.addAction(Intent.ACTION_LOCALE_CHANGED)
    timeFilter.addAction(Intent.ACTION_TIME_TICK)
    // RECEIVER_EXPORTED lets the system time and locale broadcasts reach this receiver.
    requireActivity().registerReceiver(timeReceiver, timeFilter, Context.RECEIVER_EXPORTED)
  }

  fun unregisterTimeReceiver() {
    if (timeReceiver != null) {
      requireActivity().unregisterReceiver(timeReceiver)
    }
  }

  /**
   * Back is consumed only to leave edit mode; otherwise it returns false so the caller handles it.
   */
  override fun onBackPressed(): Boolean {
    if (getViewModelInstance().editMode.value == true) {
      getViewModelInstance().editMode.value = false
      return true
    }
    return false
  }

  /**
   * Chooses the CLI layout, with a separate Maven variant, then the multi-window layout, then the
   * default one. The result is added to a container so onMultiWindowModeChanged can later swap in
   * a new child.
   */
  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View? {
    var realView: View? = null
    realView = if (DeviceUtils.isCliDisplay(requireContext())) {
      inflater.inflate(
        if(DeviceUtils.isMaven()) R.layout.clock_fragment_cli_maven else R.layout.clock_fragment_cli,null)
    } else if (isMultiWindowMode()) {
      inflater.inflate(R.layout.clock_fragment_in_multi_window, null)
    } else {
      inflater.inflate(R.layout.clock_fragment, null)
    }
    rootContainer = inflater.inflate(R.layout.clock_fragment_container, container, false)
      .findViewById(R.id.root_container)
    rootContainer?.addView(realView)
    context = activity
    registerTimeReceiver()
    initViews(realView)
    observeViewModel()
    return rootContainer
  }

  override fun onDestroy() {
    super.onDestroy()
    unregisterTimeReceiver()
  }

  /**
   * Inflates the layout that fits the new mode and wires it before it replaces the old child. It
   * re-registers the observers and resets edit mode so the new views start in the normal bar.
   */
  override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
    super.onMultiWindowModeChanged(isInMultiWindowMode)
    val realView: View
    if (DeviceUtils.isCliDisplay(requireContext())) {
      realView = layoutInflater.inflate(
        if(DeviceUtils.isMaven()) R.layout.clock_fragment_cli_maven else R.layout.clock_fragment_cli,null)
    } else if (isMultiWindowMode()) {
      realView = layoutInflater.inflate(R.layout.clock_fragment_in_multi_window, null)
    } else {
      realView = layoutInflater.inflate(R.layout.clock_fragment, null)
    }

    initViews(realView)
    rootContainer?.removeAllViews()
    rootContainer?.addView(realView)
    observeViewModel()
    getViewModelInstance().editMode.value = false
  }

  override fun onPause() {
    super.onPause()
    // Leaving the screen always drops edit mode.
    getViewModelInstance().editMode.value = false
  }

  /**
   * Reads the last tab and the display mode from the DeskClock view model. Both use !!, so this
   * throws if the activity is not DeskClock or either value is null. Becoming visible refreshes
   * the system bars and calls animateIn with the display mode value; becoming hidden calls
   * animateOut with the last tab value.
   */
  override fun setUserVisibleHint(isVisibleToUser: Boolean) {
    super.setUserVisibleHint(isVisibleToUser)

    if (activity != null) {
      val fromActivity = (activity as? DeskClock)?.viewModel?.lastDeskClockTab?.value!!
      val mToActivity: Int = (activity as? DeskClock)?.viewModel?.displayMode!!

    if (isVisibleToUser) {
      SystemUiUtils.updateSystemBars(activity)
      animateIn(mToActivity)
    } else {
      animateOut(fromActivity, null)
    }
    }
  }
}
