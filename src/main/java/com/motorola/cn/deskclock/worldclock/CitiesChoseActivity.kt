/*
 * Shows a searchable city list with sticky section headers and a side index bar, and handles the
 * tap on a city in one of two ways. When started with the choose action, the tapped city goes back
 * to the caller as a bundle. Otherwise it is added to the view model's city map, and onPause later
 * sets the editing flag that makes the observer save the cities. onCreate reads the intent and any
 * saved state, then initLiveData loads the cities and builds the adapter on each emission. Search
 * text flows through the TextWatcher into the Filter, whose results swap the adapter rows and
 * switch between list, loading and empty views.
 */
package com.motorola.cn.deskclock.worldclock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Filter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.data.CityObj
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.SystemUiUtils
import com.motorola.cn.deskclock.utils.ToastUtil
import com.motorola.cn.deskclock.worldclock.widget.CityStickyListView
import com.motorola.cn.deskclock.worldclock.widget.IndexBarView
import logging.Logger
import task.TaskManager
import theme.CityItemStyle
import theme.ThemeProvider
import java.util.Locale
import se.emilsjolander.stickylistheaders.StickyListHeadersListView

/**
 * Listens to its own views: list taps, search-box editor actions, the cancel, search and clear
 * icons, and sticky header changes that drive the index bar highlight.
 */
class CitiesChoseActivity : Hilt_CitiesChoseActivity(), AdapterView.OnItemClickListener,
    View.OnFocusChangeListener, View.OnClickListener, TextView.OnEditorActionListener,
    StickyListHeadersListView.OnStickyHeaderChangedListener {

    private val viewModel by viewModels<CityChoseViewModel>()
    /**
     * Restored from "city_is_null", which records whether the empty view was showing when state
     * was saved, so a search with no matches shows the empty view again.
     */
    private var cityIsNull: Boolean = false
    /**
     * Restored from "is_in_search", saved as true when the index bar was hidden, which only
     * happens while a non-empty query is filtering the list.
     */
    private var inSearch : Boolean = false
    /**
     * Read from the "city_id" extra in choose mode and passed to the adapter; it stays null in add
     * mode.
     */
    private var cityId: String? = null
    /**
     * The "from" extra; only the value "launcher" makes a choice go out as a broadcast instead of
     * an activity result.
     */
    private var fromSource: String? = null
    private lateinit var theme: CityItemStyle
    /**
     * Only saved and restored; no shown branch reads it.
     */
    private var searchMode = false

    /**
     * First visible row restored from saved state; it is applied once by publishResults or
     * onResume and then reset to -1, so later filtering does not jump back.
     */
    private var listPosition = -1
    private var adapter: CityListAdapter? = null
    private lateinit var rootLayout: View
    private var searchLayout: RelativeLayout? = null
    private lateinit var listSearchLayout: RelativeLayout
    private lateinit var searchView: EditText
    private lateinit var cancelView: TextView
    private lateinit var clearButton: ImageView

    private lateinit var searchIcon: ImageView
    private lateinit var contentLayout: RelativeLayout
    private lateinit var loadingView: ProgressBar
    private lateinit var listView: CityStickyListView
    private lateinit var emptyView: View
    private var emptyImage: ImageView? = null
    private lateinit var emptyTips: TextView

    private lateinit var previewView: TextView

    private var indexBarView: IndexBarView? = null

    /**
     * Filled from the saved "search_query" and written back on save, so the value only round-trips
     * through the bundle.
     */
    private val searchQuery = StringBuffer()
    /**
     * Restored search text. The citiesLive observer clears it after its first emission, so only
     * that emission takes the restored-adapter path in setupListAdapter.
     */
    private var searchText : String? = ""
    /**
     * Set only when the intent carries CITY_CHOOSE_ACTION; it selects return-a-city behaviour in
     * onItemClick and stops onPause from starting a save.
     */
    private var chooseMode = false


    /**
     * Stays "light" unless the choose intent supplies a skin; it selects both the CityItemStyle
     * and, for "dark", the activity style.
     */
    private var skin: String? = "light"
    private lateinit var context: Context

    private val filter: Filter = object : Filter() {
        // performFiltering runs on the Filter's worker thread and reads citiesLive.value from
        // there; the lock keeps overlapping filter requests from running at the same time.
        @Synchronized
        override fun performFiltering(inputC: CharSequence): FilterResults {
            val results = FilterResults()
            // The query is trimmed and upper-cased so matching ignores case; for example, "  par "
            // becomes "PAR".
            val input = inputC.toString().trim { it <= ' ' }.uppercase(Locale.getDefault())
            val filteredArrList = ArrayList<CityObj>()
            val citiesLive = viewModel.citiesLive
            if (!TextUtils.isEmpty(input)) {
                // A non-empty query before the first emission of the city list matches nothing.
                for (city in citiesLive.value.orEmpty()) {
                    // Entries with id "C0" never appear in search results.
                    if (city.mCityId?.equals("C0") == true) {
                        continue
                    }
                    val name = city.showCityName?.trim { it <= ' ' }?.uppercase(Locale.getDefault())
                    val countryName : String? = city.mCountry?.uppercase(Locale.getDefault())
                    // Rows with no id or with id "-1" are skipped, so only real cities can match.
                    if (city.mCityId == null || city.mCityId == "-1") {
                        continue
                    }
                    // A city matches on a substring of its display name or of its country; "PAR"
                    // matches a name such as "PARIS" or any country containing those letters.
                    if (name!!.contains(input) || ( countryName!=null && countryName.contains(input) ) ) {
                        filteredArrList.add(city)
                    }
                }
            }
            // An empty query returns an empty result; publishResults then shows the full list
            // instead of these results.
            results.values = filteredArrList
            results.count = filteredArrList.size
            return results
        }

        // Runs on the UI thread with the constraint that produced the results, and does nothing
        // until setupListAdapter has created an adapter.
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            if (adapter == null) {
                return
            }
            val text = constraint.toString().trim { it <= ' ' }
            // A blank query shows the full city list again, and a pending restored scroll position
            // is applied once.
            if (TextUtils.isEmpty(text)) {
                listView.visibility = View.VISIBLE
                loadingView.visibility = View.GONE
                emptyView.visibility = View.GONE
                adapter!!.updateCities(
                    viewModel.citiesLive.value!!,
                    constraint.toString()
                )
                if (listPosition >= 0) {
                    listView.setSelectionFromTop(listPosition, 0)
                    listPosition = -1
                }
            } else {
                // The index bar is hidden during a search; the TextWatcher shows it again when the
                // box is emptied.
                listView.setIndexBarVisibility(false)
                if (results.count > 0) {
                    listView.visibility = View.VISIBLE
                    loadingView.visibility = View.GONE
                    emptyView.visibility = View.GONE
                    val filteredList = results.values as ArrayList<CityObj>
                          adapter!!.updateCities(
                    filteredList,
                    constraint.toString()
                )
                    if (listPosition >= 0) {
                        listView.setSelectionFromTop(listPosition, 0)
                        listPosition = -1
                    }
                } else {
                    // No matches shows the empty view; onSaveInstanceState records this state as
                    // "city_is_null".
                    listView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Starts loading in the view model, then reacts to each city-list emission. Each emission
     * shows the loading view first and then rebuilds the adapter and picks the list or the empty
     * view.
     */
    private fun initLiveData() {
        Logger.log("CitiesChoseActivity11111", "initLiveData")
        viewModel.loadCityData()
        viewModel.citiesLive.observe(this) {
            cities ->
            showLoadingView(listView, loadingView, emptyView)
            if (cities != null &&cities.isNotEmpty()) {
                setupListAdapter()
                if (TextUtils.isEmpty(searchText)) {
                    showContentView(listView, loadingView, emptyView)
                } else {
                    // After recreation during a search, the saved empty-view state decides whether
                    // this first emission shows the empty view or the list.
                    if (cityIsNull) {
                        showEmptyView(listView, loadingView, emptyView)
                    } else {
                        showContentView(listView, loadingView, emptyView)
                    }
                }
            } else {
                showEmptyView(listView, loadingView, emptyView)
            }
            // Clearing the text here means later emissions always build a fresh adapter instead of
            // reusing the one kept in the view model.
            searchText = ""
        }
        // Setting editing to true, which onPause does in add mode, makes this observer save the
        // current cities.
        viewModel.editing.observe(this) {
          val editing = it
            if (editing) {
                viewModel.saveCities()
            }

        }
    }

    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // Input longer than 20 characters is cut to 20; the delete fires this callback again from
        // inside, so a 25-character paste ends up filtering the same 20 characters twice.
        override fun afterTextChanged(s: Editable) {
            if (s.length > MAX_SEARCH_INPUT_LENGTH) {
                s.delete(MAX_SEARCH_INPUT_LENGTH, s.length)
            }
            filter.filter(s.toString())
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.visibility = View.GONE
                // An empty box restores sticky headers and the index bar; typed text turns sticky
                // headers off while results are shown.
                listView.setAreHeadersSticky(true)
                listView.setIndexBarVisibility(true)
            } else {
                clearButton.visibility = View.VISIBLE
                listView.setAreHeadersSticky(false)
            }
        }
    }

    /**
     * Every lateinit view is assigned here, so it must run before the saved search text is
     * restored and before applyTheme or initLiveData touch the views.
     */
    private fun setupViews() {
        // External-display devices get their own layout; both layouts must supply every id looked
        // up below.
        val layoutId = if (DeviceUtils.isCliDisplay(this)) R.layout.activity_city_chose_in_external_screen else R.layout.activity_city_chose
        setContentView(layoutId)

        rootLayout = findViewById(R.id.root_layout)
        searchLayout = findViewById<RelativeLayout>(R.id.rl_search)
        listSearchLayout = findViewById<RelativeLayout>(R.id.list_search_layout)
        searchView = findViewById(R.id.search_view)
        searchView.setOnEditorActionListener(this)
        cancelView = findViewById(R.id.textView_cancel)

        searchIcon = findViewById(R.id.iv_search_view)
        cancelView.setOnClickListener(this)
        searchIcon.setOnClickListener(this)

        clearButton = findViewById(R.id.imageView_cancel)
        clearButton.setOnClickListener(this)

        contentLayout = findViewById(R.id.city_choose_content_layout)
        loadingView = findViewById(R.id.loading_view)
        listView = findViewById(R.id.list_view)
        previewView = findViewById(R.id.preview_view)
        listView.setOnItemClickListener(this)
        emptyView = findViewById(R.id.empty_view)
        emptyImage = findViewById(R.id.empty_image)
        // The empty-state image stays hidden even though applyTheme later sets its drawable.
        emptyImage?.setVisibility(View.GONE)
        emptyTips = findViewById(R.id.empty_tips)

        indexBarView = findViewById(R.id.indexBarView)
    }

    private fun isFromLauncher(): Boolean {
        return !TextUtils.isEmpty(fromSource) && "launcher" == fromSource
    }

    /**
     * Taps are ignored once the activity is finishing, so a second quick tap cannot deliver or add
     * a city twice.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (isFinishing) {
            return
        }
        // In choose mode the city is packed as a bundle under "city"; a launcher caller receives
        // it by broadcast, any other caller as the activity result.
        if (chooseMode) {
            val city = adapter!!.getItem(position)
            val intent = Intent()
            intent.putExtra("city", city.toBundle())
            if (isFromLauncher()) {
                intent.action = "com.motorola.cn.deskclock.worldcity.CHOOSE_WORLD_CITY_RETURN"
                sendBroadcast(intent)
            } else {
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
            return
        }
        val city = adapter!!.getItem(position)
        // In add mode a city already in the map, matched by mCityId, only shows a toast.
        if (viewModel.cityMapLive?.value!!.containsKey(city.mCityId)) {

            // 城市已经被添加过
            Toast.makeText(this, getString(R.string.already_in_list), Toast.LENGTH_SHORT).show()
        } else if (viewModel.cityMapLive?.value!!.size >= 35) {
            // 提示城市个数已超过上限
            ToastUtil.showToastResource(context, R.string.city_count_over_limit, 0)
        } else {
            // 在默认顺序列表中添加新城市
            viewModel.cityMapLive?.value!![city.mCityId!!] = city
            // The map is changed in place, and finishing leads to onPause, which sets editing and
            // so triggers the save.
            finish()
        }
    }

    private fun setupListAdapter() {
        Log.d("mAodCityIdxxxaaa","mAodCityId: " + cityId)
        // A non-empty searchText means the activity was recreated mid-search. The adapter kept in
        // viewModel.itemListener by onSaveInstanceState is reused, when present, and rebound to this
        // activity, so the filtered rows survive. Otherwise a new adapter is filtered by the text in
        // the search box, which may also have been typed before the city list arrived.
        if (!TextUtils.isEmpty(searchText) && viewModel.itemListener != null) {
            viewModel.itemListener?.setContext(this)
            adapter = viewModel.itemListener
        } else {
            adapter = CityListAdapter(
                this,
               viewModel.citiesLive.value!!,
               viewModel.cityMapLive?.value,
                theme, cityId
            )
            if (!TextUtils.isEmpty(searchView.text)) {
                filter.filter(searchView.text.toString())
            }
        }
        listView.setAdapter(adapter)
        // The index bar is built from the view model's section labels and their list positions,
        // then linked to the list together with the letter preview.
        indexBarView?.setupIndex(listView,viewModel.indexLabelsLive.value,viewModel.indexPositionsLive.value)
        listView.setIndexBarView(indexBarView)
        listView.setPreviewView(previewView)
        listView.setOnStickyHeaderChangedListener(this)
    }

    /**联动下面的字母*/
    override fun onStickyHeaderChanged(l: StickyListHeadersListView?, header: View?, itemPosition: Int, headerId: Long) {
            // The section string of the row under the sticky header becomes the highlighted index
            // letter.
            val section = adapter!!.getIndexStringAt(itemPosition)
            indexBarView?.setSectionItem(section)
    }

    /**
     * These three helpers keep exactly one of list, loading and empty view visible.
     */
    private fun showContentView(contentView: View, loadingView: View, emptyView: View?) {
        contentView.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        emptyView!!.visibility = View.GONE
    }

    private fun showEmptyView(contentView: View, loadingView: View?, emptyView: View?) {
        contentView.visibility = View.GONE
        loadingView!!.visibility = View.GONE
        emptyView!!.visibility = View.VISIBLE
    }

    private fun showLoadingView(contentView: View, loadingView: View, emptyView: View?) {
        contentView.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        emptyView!!.visibility = View.GONE
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        viewModel.loading.value = hasFocus
    }

    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchView.windowToken, 0)
    }

    /**
     * The search key only hides the keyboard, because filtering already runs on every text change;
     * returning true consumes the action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (actionId) {
            EditorInfo.IME_ACTION_SEARCH -> {
                hideKeyboard()
                return true
            }
        }
        return false
    }

    /**
     * Colours and drawables come from the CityItemStyle chosen in onCreate, so this must run after
     * theme is set and after setupViews.
     */
    fun applyTheme() {
        rootLayout.setBackgroundResource(theme!!.rootBackground())
        searchView.setHintTextColor(ContextCompat.getColor(this, theme!!.searchHintColor()))
        searchView.setTextColor(ContextCompat.getColor(this, theme!!.searchTextColor()))
        clearButton.setImageResource(R.drawable.ic_delete_choose_cities)
        cancelView.setTextColor(ContextCompat.getColorStateList(this, theme!!.cancelTextColor()))
        if (indexBarView != null) {
            indexBarView?.setIndexItemCircleColor(ContextCompat.getColor(this, theme!!.indexCircleColor()))
            indexBarView?.setIndexItemTextColor(ContextCompat.getColorStateList(this, theme!!.indexTextColor()))
        }
        previewView.setBackgroundResource(theme!!.previewBackground())
        previewView.setTextColor(ContextCompat.getColor(this, theme!!.previewTextColor()))
        emptyImage!!.setImageResource(theme!!.emptyImage())
        emptyTips.setTextColor(ContextCompat.getColor(this, theme!!.emptyTipsColor()))
    }

    /**
     * Besides closing, it notifies TaskManager and plays the exit animation on every finish path,
     * including cancel and a completed choice.
     */
    override fun finish() {
        super.finish()
        TaskManager.getInstance().onActivityFinish()
        overridePendingTransition(R.anim.out_to_top, R.anim.out_to_bottom)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Both the cancel text and the search icon close the screen; the clear icon empties the box,
     * and the TextWatcher then restores the full list.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.textView_cancel || id == R.id.iv_search_view) {
            finish()
        } else if (id == R.id.imageView_cancel) {
            searchView!!.setText("")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val intent = getIntent()
        // The intent is read before super.onCreate so that the dark style can be applied before
        // the window is created.
        if (intent != null && CITY_CHOOSE_ACTION == intent.action) {
            chooseMode = true
            skin = intent.getStringExtra("skin")
            cityId = intent.getStringExtra("city_id")
            fromSource = intent.getStringExtra("from")
            Logger.log("CitiesChoseActivity", "Aod model, skin: $skin, cid: $cityId, from: $fromSource")

            if ("dark" == skin) {
                setTheme(R.style.DeskClock_Light_NoActionBar_LauncherCitiesChoseDark)
            }
            // A choose intent without a skin falls back to "light", so ThemeProvider never
            // receives null from this path.
            if (skin == null) {
                skin = "light"
            }
        }
        super.onCreate(savedInstanceState)
        theme = ThemeProvider.getTheme(skin)
        // 初始化StatusBar颜色
        SystemUiUtils.setStatusBarColor(this, theme!!.systemBarColor())
        setKeepScreenOn(theme!!.keepScreenOn())

        SystemUiUtils.setNavbarColor(this, ContextCompat.getColor(this, theme!!.systemBarColor()))
        SystemUiUtils.setLightNavigationBar(this, theme!!.lightNavigationBar())
        context = this
        setupViews()
        // The saved text is put into the box before onPostCreate attaches the TextWatcher, so
        // restoring it does not start a filter; setupListAdapter handles it instead.
        if (savedInstanceState != null) {
            val query = savedInstanceState.getString("search_query")
            searchQuery.append(query)
            searchMode = savedInstanceState.getBoolean("search_mode")
            listPosition = savedInstanceState.getInt("list_position")
            searchView.setText(savedInstanceState.getString("key_search_txt"))
            searchText = savedInstanceState.getString("key_search_txt")
            cityIsNull = savedInstanceState.getBoolean("city_is_null")
            inSearch = savedInstanceState.getBoolean("is_in_search",false)
        }
        initLiveData()
        applyTheme()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The watcher is attached only here, after any restored text has been set, so restoration
        // does not run the filter.
        searchView.addTextChangedListener(textWatcher)
    }

    override fun onResume() {
        super.onResume()
        // Guards against listView not yet being assigned.
        if (::listView.isInitialized) {
            listView.setPreviewVisibility(false)
            if (TextUtils.isEmpty(searchView.text.toString())) {
                clearButton.visibility = View.GONE
                listView.setAreHeadersSticky(true)
            } else {
                clearButton.visibility = View.VISIBLE
                listView.setAreHeadersSticky(false)
                // After recreation during a search, the saved empty-view state and scroll position
                // are applied here as well, and the index bar stays hidden.
                if (inSearch) {
                    if (cityIsNull) {
                        showEmptyView(listView, loadingView, emptyView)
                    } else {
                        showContentView(listView, loadingView, emptyView)
                    }
                    listView.setIndexBarVisibility(false)
                    if (listPosition >= 0) {
                        listView.setSelectionFromTop(listPosition, 0)
                        listPosition = -1
                    }
                }
            }
        }
    }

    /**
     * The saved flags come from what is visible: the empty view means no matches, and a hidden
     * index bar means a search was active. The adapter is kept in the view model so that
     * setupListAdapter can reuse it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("search_query", searchQuery.toString())
        outState.putBoolean("search_mode", searchMode)
        outState.putInt("list_position", listView.firstVisiblePosition)
        outState.putString("key_search_txt", searchView.text.toString())
        outState.putBoolean("city_is_null", emptyView.visibility == View.VISIBLE)
        outState.putBoolean("is_in_search", !listView.isIndexBarVisibility)
        viewModel.itemListener = adapter
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, newConfig: Configuration) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig)
        // The index bar is rebuilt from the current labels and positions whenever the window
        // enters or leaves multi-window mode.
        indexBarView?.setupIndex(listView,viewModel.indexLabelsLive.value,viewModel.indexPositionsLive.value)
    }

    override fun onPause() {
        super.onPause()
        // Choose mode never saves, because there the city goes back to the caller instead of into
        // the map.
        if (chooseMode) {
            return
        }
        viewModel.editing.value = true
    }

    companion object {
        /**
         * The intent action that switches the activity into choose mode.
         */
        private const val CITY_CHOOSE_ACTION = "com.motorola.cn.deskclock.worldcity.CHOOSE_WORLD_CITY"
        /**
         * Upper limit on search input length, enforced in afterTextChanged.
         */
        private const val MAX_SEARCH_INPUT_LENGTH = 20
    }
}
