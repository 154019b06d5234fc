/*
 * Lets the user pick an alarm sound and returns it as the activity result. The top list shows
 * remembered ("my") ringtones, a silent entry and the system alarm sounds. Its header rows start
 * this activity again with an action for local music, recordings or phone ringtones, and
 * onNewIntent handles that action. Each list comes from a MediaStore CursorLoader; CursorFilter
 * accepts or rejects each row, CursorCallbacks turns the accepted rows into RingtoneItem rows,
 * RingAdapter draws them and RingFilter narrows them while searching. The current choice lives in
 * the companion's selectedItem, and navigationStage counts levels so that a back press either
 * reopens the top list or finishes with the result. Tapping a row previews it through
 * MediaPlayerHelper, whose onStartPlay/onStopPlay callbacks raise and restore the music volume.
 */
package com.motorola.cn.deskclock.alarmclock.activity

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.media.AudioManager
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.Filter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader

import com.airbnb.lottie.LottieAnimationView
import com.motorola.cn.deskclock.BasePermissionActivity
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.AlarmNoiseHelper
import com.motorola.cn.deskclock.alarmclock.RingtoneItem
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmRingtoneUtils
import com.motorola.cn.deskclock.alarmclock.uitls.ContentHeightAdjuster
import com.motorola.cn.deskclock.alarmclock.uitls.FileNameUtils
import com.motorola.cn.deskclock.alarmclock.uitls.MediaPlayerHelper
import com.motorola.cn.deskclock.alarmclock.uitls.RingtoneResolver
import com.motorola.cn.deskclock.mode.AnimationUtils2
import com.motorola.cn.deskclock.utils.DeviceUtils
import com.motorola.cn.deskclock.utils.StatusBarUtil
import com.motorola.cn.deskclock.utils.SystemUiUtils
import clock.viewmodel.RingtoneViewModel
import logging.DebugLog

import java.io.File
import java.io.IOException
import java.util.Locale

/**
 * The activity is its own listener for list taps, preview-player callbacks, search IME actions,
 * button clicks and list scrolling, so all of these work directly on the fields below.
 */
class RingChooseActivity : BasePermissionActivity(),
    AdapterView.OnItemClickListener, MediaPlayerHelper.PlayerListener, TextView.OnEditorActionListener, View.OnClickListener, AbsListView.OnScrollListener {

    private var cursorAdapter: RingAdapter? = null
    private var listView: ListView? = null
    private var emptyView: View? = null
    private var listSearchLayout: RelativeLayout? = null
    private var emptyText: TextView? = null
    private var headerView: View? = null
    private var actionBarDivider: View? = null
    private var searchDivider: View? = null

    private var searchEditText: EditText? = null
    private var clearSearchIcon: ImageView? = null
    private var cancelText: TextView? = null
    private var searchIcon: ImageView? = null
    private var actionBarTitle: TextView? = null
    /**
     * True while the search row replaces the action bar. setSearchModeOn/Off use it as a guard, so
     * repeated calls do nothing. onItemClick and onBackPressed leave search first when it is set.
     */
    private var searchMode = false
    /**
     * Chooses the search hint: true for the local-music list, false for the recordings list.
     * handleLoadFinished reads it again when it re-shows the search row.
     */
    private var musicMode = false
    /**
     * Set by startLoader when an alarm-list loader starts, and cleared at the end of
     * handleLoadFinished. Only the first alarm delivery after a start may scroll to the selected
     * row; any later delivery from the same loader scrolls to the top.
     */
    private var alarmLoading = false
    private var searchRow: RelativeLayout? = null
    /**
     * Holds the full, unfiltered rows of the latest load. RingFilter searches it, and an empty
     * query shows it again.
     */
    private var searchResults: MutableList<RingtoneItem> = ArrayList()
    /**
     * The remembered ringtones shown under the "my ringtones" header. onCreate reads them from the
     * view model. Deletion, back navigation and missing-file pruning edit them, and they are
     * written back to the view model when the picker finishes.
     */
    private val ringItems: MutableList<RingtoneItem> = ArrayList()
    /**
     * Records whether the selection was among the sub list's rows when back navigation returned to
     * the top list. When it is false, the reloaded alarm list scrolls to the top instead of to the
     * selection.
     */
    private var ringInList = false
    /**
     * Starts true in onCreate. It becomes false once the top list is reopened through the
     * alarm-and-history action, which changes how handleLoadFinished picks its scroll position.
     */
    private var alarmMode = false
    /**
     * The use-type extra from the caller, defaulting to 1. It is handed to the view model as its
     * position before the remembered ringtones are read.
     */
    private var ringUseType = 1
    /**
     * The music-stream volume to restore when a preview stops. It is refreshed on resume, at
     * preview start and on each volume key press.
     */
    private var savedVolume = 0
    /**
     * A volume key press sets this flag so that the next onStopPlay keeps the level the user chose
     * instead of restoring savedVolume. That onStopPlay then clears it.
     */
    private var volumeKeyPressed = false
    /**
     * The navigation depth, starting at RING_ALARM_AND_HISTORY (1). Tapping a header entry sets it
     * to RING_SUB_LIST (2), and every back press lowers it by one. Back reaching 1 reopens the top
     * list; any other value finishes the picker.
     */
    private var navigationStage = 1
    private var actionBar: RelativeLayout? = null
    private lateinit var viewModel: RingtoneViewModel
    private var emptyAnimation: LottieAnimationView? = null


    /**
     * MediaPlayerHelper calls this when a preview begins. It records the current music volume so
     * onStopPlay can put it back. A silent stream is raised to level 7 with no volume UI (flags
     * 0), so the preview can be heard.
     */
    override fun onStartPlay() {
        DebugLog.debug(TAG, false, "onStartPlay :: ")
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // 如果当前音量为0，设置默认音量
        if (savedVolume == 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        }
    }

    /**
     * Restores the volume saved at preview start, undoing any raise to 7. For example, saved 0,
     * raised to 7 for the preview, no key pressed: the volume goes back to 0. If a volume key was
     * pressed, the user's new level stays and only the flag is cleared.
     */
    override fun onStopPlay() {
        DebugLog.debug(TAG, false, "onStopPlay :: mIsVolumeKeyPressed = $volumeKeyPressed")
        if (volumeKeyPressed) {
            volumeKeyPressed = false
            return
        }
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1024) {
            if (Environment.isExternalStorageManager()) {
                val uri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI
                startLoader(CURSOR_ID_ALARM, uri, CursorFilter.ALARM_FILTER)
            } else {
                finish()
            }
        }
    }

    /**
     * 启动数据加载器
     *
     * @param loaderId     加载器ID
     * @param externalUri  查询的媒体URI
     * @param cursorFilter 游标过滤器
     */
    private fun startLoader(loaderId: Int, externalUri: Uri, cursorFilter: CursorFilter) {
        // There is no projection or selection, so every column of every row at the URI is read,
        // sorted by title key. The CursorFilter later decides which rows become items.
        val loader = CursorLoader(
            this,
            externalUri,
            null,
            null,
            null,
            MediaStore.Audio.Media.TITLE_KEY
        )
        // The callbacks keep both the filter and this loader; onCreateLoader simply hands the
        // loader back.
        val callbacks =
            CursorCallbacks(cursorFilter, loader)
        val loaderManager = LoaderManager.getInstance(this)
        if (CursorFilter.ALARM_FILTER == cursorFilter) {
            alarmLoading = true
        }
        // If a loader with this id already exists, LoaderManager keeps it and only swaps in the
        // new callbacks. onCreateLoader and the new CursorLoader are then skipped, and data
        // already loaded may be delivered again at once.
        loaderManager.initLoader(loaderId, Bundle(), callbacks)
        // 销毁其他加载器
        for (id in loaderIds) {
            // Only one list source stays alive, so a loader for another list cannot later deliver
            // its rows into the one being shown.
            if (id != loaderId) {
                loaderManager.destroyLoader(id)
            }
        }
    }

    private fun showRings(rings: MutableList<RingtoneItem>) {
        showFilteredRings(rings, null)
    }

    /**
     * The highlight text is set before the items, so the rows rebuilt by setItems' notify already
     * use it; null means no highlighting. This also stops the empty-state animation and shows the
     * list in place of the empty view.
     */
    private fun showFilteredRings(values: MutableList<RingtoneItem>, filterText: String?) {
        this.cursorAdapter!!.setFilterText(filterText)
        emptyAnimation?.cancelAnimation()
        emptyView!!.visibility = View.GONE
        listView!!.visibility = View.VISIBLE
        this.cursorAdapter!!.setItems(values)
    }

    /**
     * Handles back without calling the superclass. It leaves search mode, releases the preview
     * player and lowers navigationStage by one. At level 1 it refreshes the remembered list and
     * reopens the top list. At any other level it returns the selection and stores the remembered
     * list in the view model before finishing.
     */
    override fun onBackPressed() {
        if (searchMode) {
            resetSearch()
        }
        MediaPlayerHelper.INSTANCE.release()
        navigationStage--
        if (RING_ALARM_AND_HISTORY == navigationStage) {
            //load  oneself　and history list
            for (item in ringItems) {
                // Recomputes every remembered row's check mark against the current selection,
                // which may have been picked in the sub list.
                item.checked = isItemChecked(item)
            }
            // A selection of external type (music, recordings or phone ringtones) moves to the
            // front of the remembered list. The equal object is removed, then the first entry with
            // the same file name, and then it is inserted at index 0. Example: remembered
            // [/a/a.mp3, /a/b.mp3] and selected /x/b.mp3 gives [/x/b.mp3, /a/a.mp3].
            if (ITEM_TYPE_EXTERNAL == selectedItem.type) {
                selectedItem.saved = true
                ringItems.remove(selectedItem)
                removeDuplicate(selectedItem)
                ringItems.add(0, selectedItem)
            }
            // The adapter still holds the sub list's rows at this point, so ringInList tells
            // whether the selection was among them.
            val list = cursorAdapter!!.getItems()
            ringInList = list.contains(selectedItem)
            // Starts this activity with the top-list action; onNewIntent answers it by reloading
            // the alarm list with the remembered rows.
            val intent1 = Intent(this@RingChooseActivity, RingChooseActivity::class.java)
            intent1.action = RING_ALARM_AND_HISTORY_ACTION
            startActivity(intent1)
        } else {
            val intent = Intent()
            // The type goes out under its own extra and the path under the standard picked-URI
            // extra. For the silent entry, the path is the string "null".
            intent.putExtra("com.motorola.cn.deskclock.extra.ringtone.picked.type", selectedItem.type)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, selectedItem.path)
            setResult(RESULT_OK, intent)

            viewModel.setRingtones(ringItems)
            finish()
        }
    }

    /**
     * Removes only the first remembered entry whose file name matches. The break right after the
     * removal keeps the loop from going on over the list it has just changed.
     */
    private fun removeDuplicate(item: RingtoneItem) {
        for (compareItem in ringItems) {
            if (FileNameUtils.getFileName(compareItem.path) == FileNameUtils.getFileName(
                    item.path
                )
            ) {
                ringItems.remove(compareItem)
                break
            }
        }
    }

    /**
     * The search cancel text, the search icon and the action-bar back icon all act as back. The
     * clear icon empties the field, and the text watcher then shows the full list.
     */
    override fun onClick(v: View)  {
        val id = v.id
        if (id == R.id.textView_cancel || id == R.id.iv_search_view) {
            onBackPressed()
        } else if (id == R.id.imageView_cancel) {
            searchEditText!!.setText("")
        } else if (id == R.id.search_view_hint) {
            startSearch()
        } else if (id == R.id.img_actionbar_left) {
            onBackPressed()
        }
    }

    /**
     * Works in a fixed order: it builds the selection from the caller's extras, then the views,
     * then the adapter with its delete handler. Last, it either starts the alarm-list load or asks
     * for all-files access.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        alarmMode = true
        // Volume keys adjust the music stream, which is the stream previews play on.
        volumeControlStream = AudioManager.STREAM_MUSIC
        StatusBarUtil.transluentStatusBar(
            this@RingChooseActivity,
            this.resources.getColor(R.color.bg),
            this.resources.getColor(R.color.bg)
        )
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(RingtoneViewModel::class.java)
        ringUseType = this.intent.getIntExtra("om.motorola.cn.deskclock.extra.ringtone.use.type", 1)
        // 更新ViewModel的position
        viewModel.setPosition(ringUseType)

        volumeKeyPressed = false

        ringItems.clear()
        val value: List<RingtoneItem> = viewModel.getRingtones()
        ringItems.addAll(value)

        // If the existing sound is the generic default-alarm URI, it is replaced by the actual
        // default ringtone's path, so it can match a concrete row.
        var path = this.intent.getStringExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI)
        if (path == RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString()) {
            path = RingtoneResolver.getDefaultRingtonePath(this@RingChooseActivity)
        }
        // Defaults to -1 when the caller gives no type. It is stored on selectedItem before any
        // spec parsing; a spec below updates only this local copy, which then drives the
        // external-type lookup.
        var type = this.intent.getIntExtra("com.motorola.cn.deskclock.extra.ringtone.existing.type", -1)
        selectedItem = RingtoneItem()
        selectedItem.type = type
        if (path != null) {
            // A value in AlarmNoiseHelper's spec form carries its own type and value. Both replace
            // the values from the extras for the checks that follow.
            if (AlarmNoiseHelper.isValidSpec(path)) {
                type = AlarmNoiseHelper.getTypeFromSpec(path)
                path = AlarmNoiseHelper.getValueFromSpec(path)!!
            }
            // The literal string "null" marks the silent choice. It is kept as the path, with the
            // alarm type, so it matches the silent row that handleLoadFinished adds.
            if ("null" == path) {
                selectedItem.path = "null"
                selectedItem.type = ITEM_TYPE_ALARM
            } else if (path.startsWith("content")) {
                selectedItem.uri = Uri.parse(path)
                selectedItem.path = RingtoneResolver.getPathFromUri(this, selectedItem.uri)
            } else {
                selectedItem.path = path
            }
            // In every non-null case the uri ends up as the parsed string, replacing the one set
            // just above.
            selectedItem.uri = Uri.parse(path)
        } else {
            // With no existing sound, the selection has only the actual default alarm URI and a
            // null path, so isItemChecked matches no row.
            selectedItem.uri =
                RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM)
        }
        // An external sound is looked up in MediaStore by its exact file path, so it can be added
        // to the remembered list when it is missing.
        if (type == ITEM_TYPE_EXTERNAL) {
            val musicUri = RingtoneResolver.getMediaContentUri(selectedItem.path)
            if (musicUri != null) {
                val cursor = this.contentResolver.query(
                    musicUri, arrayOf(
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DISPLAY_NAME
                    ),
                    MediaStore.Audio.Media.DATA + " = ?",
                    arrayOf(selectedItem.path),
                    null
                )
                // Exactly one matching row: if an equal remembered entry exists, mergeItem copies
                // its name and artist into the selection where they are empty. Otherwise a new
                // checked, saved entry is built from the row, put first in the remembered list and
                // made the selection.
                if (cursor != null && cursor.count == 1) {
                    cursor.moveToNext()
                    if (!mergeItem(selectedItem)) {
                        val item = RingtoneItem()
                        item.path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA))
                        item.name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE))
                        item.title = RingtoneResolver.getRingtoneNameFromCursor(this.applicationContext, item, cursor)
                        item.uri = Uri.parse(item.path!!)
                        item.type = ITEM_TYPE_EXTERNAL
                        item.saved = true
                        item.checked = true
                        selectedItem = item
                        ringItems.add(0, item)
                    }
                } else if (AlarmRingtoneUtils.isInRingtoneDirectory(selectedItem.path)
                    && !containsItemPath(
                        selectedItem
                    )
                ) {
                    // When the file is not in MediaStore but sits in the ringtone directory, and
                    // no remembered entry has the same file name, an entry is built from the path
                    // alone, with its file name as the title.
                    val item = RingtoneItem()
                    item.path = selectedItem.path
                    item.title = RingtoneResolver.getFileNameFromPath(selectedItem.path)
                    item.name = item.title
                    item.uri = Uri.parse(item.path!!)
                    item.type = ITEM_TYPE_EXTERNAL
                    item.saved = true
                    item.checked = true
                    selectedItem = item
                    ringItems.add(0, item)
                }
                // The cursor is closed on every branch, and the query may have returned null.
                cursor?.close()
            }
        }
        // Only the first remembered entry matching the selection is marked, so entries that share
        // a file name show a single check.
        for (item in ringItems) {
            if (isItemChecked(item)) {
                DebugLog.info(TAG, false, "onCreate:  checked item = " + item.path)
                item.checked = true
                break
            }
        }
        // The cli display uses its own layouts; the findViewById calls below expect the same view
        // ids in both.
        val layout: Int =
            if (DeviceUtils.isCliDisplay(this@RingChooseActivity)) R.layout.alarm_ring_choose_activity_cli
            else R.layout.alarm_ring_choose_activity
        setContentView(layout)
        // The views are bound before the adapter and loader are set up, because the load callbacks
        // use them through non-null assertions.
        initActionBar()
        initSearchViews()
        initEmptyViews()

        listView = findViewById(R.id.alarm_ring_choose_activity_lv)
        cursorAdapter = RingAdapter(this@RingChooseActivity)
        listView!!.adapter = this.cursorAdapter
        // Handles the delete icon of a remembered row. The position is an adapter index, not a
        // ListView position.
        this.cursorAdapter!!.setListener(object : RingItemListener {
            override fun onItemRemoved(position: Int) {
                MediaPlayerHelper.INSTANCE.stop()
                val filterAdapter = cursorAdapter!!
                val adapterItems = filterAdapter.getItems()
                // The adapter returns its live list, so the removeAt calls below change what the
                // list shows.
                val currentItem = adapterItems[position]
                for (item in ringItems) {
                    if (item == currentItem) {
                        ringItems.remove(item)
                        break
                    }
                }
                adapterItems.removeAt(position)

                // The alarm list is built as header, remembered entries, system header, silent
                // row, alarms. So once the last remembered entry is gone, index 0 holds the "my
                // ringtones" header, and it is removed as well.
                if (ringItems.size == 0) {
                    adapterItems.removeAt(0)
                }
                // Deleting the checked row falls back to the system default alarm. The selection
                // takes the default's URI and path, and then the first row matching that path, if
                // there is one, becomes the selection.
                if (isItemChecked(currentItem)) {
                    val defaultUri =
                        RingtoneManager.getActualDefaultRingtoneUri(
                            this@RingChooseActivity,
                            RingtoneManager.TYPE_ALARM
                        )
                    selectedItem.uri = defaultUri
                    selectedItem.path =
                        RingtoneResolver.getPathFromUri(this@RingChooseActivity, defaultUri)
                    for (item1 in adapterItems) {
                        if (isItemChecked(item1)) {
                            selectedItem = item1
                            break
                        }
                    }
                    selectedItem.checked = true
                }
                val adapter = cursorAdapter!!
                adapter.notifyDataSetChanged()
            }
        })

        listView!!.onItemClickListener = this
        listView!!.setOnScrollListener(this)
        // The alarm list loads from the internal audio table only with all-files access; otherwise
        // the settings screen is opened and onActivityResult continues.
        if (Environment.isExternalStorageManager()) {
            val externalUri = MediaStore.Audio.Media.INTERNAL_CONTENT_URI
            startLoader(CURSOR_ID_ALARM, externalUri, CursorFilter.ALARM_FILTER)
        } else {
            // 跳转到“所有文件访问权限”设置页面
            val intent2 = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
            intent2.data = Uri.parse("package:$packageName")
            startActivityForResult(intent2, 1024)
        }
        // Registers this activity for onStartPlay/onStopPlay, so previews raise and restore the
        // volume.
        MediaPlayerHelper.INSTANCE.setMediaPlayerHelperListener(this)
    }

    /**
     * Stops any preview when the picker leaves the foreground.
     */
    override fun onPause() {
        MediaPlayerHelper.INSTANCE.stop()
        super.onPause()
    }

    /**
     * Switches the screen to the list named by the action. Each branch starts its loader, which
     * destroys the others, and sets the search layout and title to match. A missing or unknown
     * action changes nothing.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        DebugLog.info(TAG, false, "onNewIntent :: intent = $intent")
        val action = intent.action
        if (action != null) {
            when (action) {
                RING_MUSIC_ACTION -> {
                    // Music and recordings both read the external audio table; only the filter,
                    // the search hint and musicMode differ.
                    musicMode = true
                    listSearchLayout!!.visibility = View.VISIBLE
                    val uri1 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    startLoader(CURSOR_ID_MUSIC, uri1, CursorFilter.MUSIC_FILTER)
                    setSearchModeOn()
                }

                RING_RECORD_ACTION -> {
                    musicMode = false
                    listSearchLayout!!.visibility = View.VISIBLE
                    val uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    startLoader(CURSOR_ID_RECORD, uri2, CursorFilter.RECORD_FILTER)
                    setSearchModeOn()
                }

                RING_RINGTONE_ACTION -> {
                    listSearchLayout!!.visibility = View.GONE
                    val uri3 = MediaStore.Audio.Media.INTERNAL_CONTENT_URI
                    startLoader(CURSOR_ID_RINGTONE, uri3, CursorFilter.RINGTONE_FILTER)
                    actionBarTitle!!.setText(R.string.phone_ringtones)
                    setSearchModeOff()
                }

                RING_ALARM_AND_HISTORY_ACTION -> {
                    // Marks the top list as reopened from a sub list. handleLoadFinished then
                    // scrolls to the top when the selection was not among the sub list's rows.
                    alarmMode = false
                    listSearchLayout!!.visibility = View.GONE
                    val uri4 = MediaStore.Audio.Media.INTERNAL_CONTENT_URI
                    startLoader(CURSOR_ID_ALARM, uri4, CursorFilter.ALARM_FILTER)
                    actionBarTitle!!.setText(R.string.ring_chose)
                }
            }
        }
    }

    /**
     * The watcher is added after onRestoreInstanceState has run, so text restored into the field
     * does not start a search.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        searchEditText!!.addTextChangedListener(SearchTextWatcher())
    }

    override fun onDestroy() {
        super.onDestroy()
        MediaPlayerHelper.INSTANCE.release()
        emptyAnimation?.cancelAnimation()
    }

    /**
     * Consumes only the IME search action, closing the keyboard; the filter already runs as the
     * user types. Any other action returns false.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        var handled = false
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            handled = true
            hideKeyboard()
        }
        return handled
    }

    /**
     * Previews and selects a tapped row. Positions below headerViewsCount are the header entries,
     * and the adapter index is the position minus that count. Only alarm and external rows are
     * selectable, so section header rows do nothing.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position < listView!!.headerViewsCount) {
            return
        }

        val item = (this.cursorAdapter!!.getItem(position - listView!!.headerViewsCount)) as RingtoneItem
        if (ITEM_TYPE_ALARM != item.type && ITEM_TYPE_EXTERNAL != item.type) {
            return
        }
        // The silent row is given a null URI before it is handed to the player.
        if ("null" == item.path) {
            item.uri = null
        }

        // Tapping the selected row while it plays stops the preview; matching uses hashCode. Any
        // other tap starts a preview on the music stream, and a failure to open the sound is only
        // logged.
        if (selectedItem.hashCode() == item.hashCode() && MediaPlayerHelper.INSTANCE.isPlaying) {
            MediaPlayerHelper.INSTANCE.stop()
        } else {
            try {
                MediaPlayerHelper.INSTANCE.start(this, item.uri, AudioManager.STREAM_MUSIC, false)
            } catch (e: IOException) {
                DebugLog.error(TAG, false, "onItemClick ::  $e")
            }
        }
        selectedItem = item

        // Every row's check mark is recomputed by equality with the new selection, and then the
        // list redraws.
        for (i in 0..<cursorAdapter!!.count) {
            val item1 = cursorAdapter!!.getItem(i) as RingtoneItem
            item1.checked = (selectedItem == item1)
        }
        cursorAdapter!!.notifyDataSetChanged()
        // In search mode, the search is closed and the full list, with updated marks, replaces the
        // filtered rows.
        if (searchMode) {
            resetSearch()
            for (item1 in searchResults) {
                item1.checked = (selectedItem == item1)
            }
            showRings(searchResults)
        }
    }

    /**
     * Clearing the text first makes the watcher show the full list; then the search row is hidden
     * and the keyboard closed.
     */
    private fun resetSearch() {
        searchEditText!!.setText("")
        setSearchModeOff()
        hideKeyboard()
    }

    /**
     * Re-reads the music volume on every resume, so a change made elsewhere becomes the level to
     * restore.
     */
    override fun onResume() {
        super.onResume()
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    /**
     * On a volume key, reads the music volume before super handles the key, and sets the flag that
     * makes onStopPlay keep the user's level. Every key, including volume keys, still goes to
     * super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var keyEventResult: Boolean
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            volumeKeyPressed = true
            val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            DebugLog.debug(TAG, false, "onKeyDown :: mMusicVolume == $savedVolume")
        }
        keyEventResult = super.onKeyDown(keyCode, event)
        return keyEventResult
    }

    /**
     * Shows the action-bar divider once list content has moved under it. When the first visible
     * row is 0, the divider depends on whether that child's top is off 0; otherwise it is always
     * shown. Example: first visible row 0 with child top -12 shows it; a top of 0 hides it.
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        val listView: ViewGroup? = this.listView
        if (null != listView) {
            if (firstVisibleItem == 0) {
                val topView = listView.getChildAt(0)
                if (null != topView && null != actionBarDivider) actionBarDivider!!.visibility =
                    if (topView.top != 0) View.VISIBLE else View.GONE
            } else {
                if (null != actionBarDivider) actionBarDivider!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
    }

    /**
     * Shows the search row and puts the keyboard on the field.
     */
    private fun startSearch() {
        setSearchModeOn()
        showKeyboard()
    }

    /**
     * Every alarm load removes the header before adding it again, so reloads never stack a second
     * header.
     */
    private fun removeListHeader() {
        if (listView != null) {
            listView!!.removeHeaderView(headerView)
        }
    }

    // 列表头部：本地音乐、录音、手机铃声入口
    private fun addListHeader() {
        val headerLayout: Int =
            if (DeviceUtils.isCliDisplay(this@RingChooseActivity)) R.layout.layout_ring_choose_header_cli
            else R.layout.layout_ring_choose_header
        headerView = LayoutInflater.from(this).inflate(headerLayout, null)
        // Each entry sets the level to the sub list, stops any preview and starts this activity
        // with the matching action, which onNewIntent loads.
        headerView!!.findViewById<LinearLayout>(R.id.local_music_layout).setOnClickListener {
            navigationStage = RING_SUB_LIST
            MediaPlayerHelper.INSTANCE.stop()
            val intent = Intent(RING_MUSIC_ACTION)
            intent.setClass(this@RingChooseActivity, RingChooseActivity::class.java)
            startActivity(intent)
        }
        headerView!!.findViewById<LinearLayout>(R.id.recorder_layout).setOnClickListener {
            navigationStage = RING_SUB_LIST
            MediaPlayerHelper.INSTANCE.stop()
            val intent = Intent(RING_RECORD_ACTION)
            intent.setClass(this@RingChooseActivity, RingChooseActivity::class.java)
            startActivity(intent)
        }
        headerView!!.findViewById<LinearLayout>(R.id.ringtone_layout).setOnClickListener {
            navigationStage = RING_SUB_LIST
            MediaPlayerHelper.INSTANCE.stop()
            val intent = Intent(RING_RINGTONE_ACTION)
            intent.setClass(this@RingChooseActivity, RingChooseActivity::class.java)
            startActivity(intent)
        }
        listView!!.addHeaderView(headerView)
    }

    /**
     * Posts the selection change, so it runs after the list has handled the new adapter data.
     */
    private fun scrollListTo(position: Int) {
        val listView: ListView? = this.listView
        if (null == listView) return
        listView.post(Runnable {
            this@RingChooseActivity.listView!!.setSelection(position)
        })
    }

    /**
     * Brings back the action bar, hides the search row and returns the list to its top. Calling it
     * when search is already off only logs.
     */
    private fun setSearchModeOff() {
        if (searchMode) {
            showActionBar()
            searchEditText!!.visibility = View.GONE
            searchRow!!.visibility = View.GONE
            if (searchDivider != null) searchDivider!!.visibility = View.GONE
            cancelText!!.visibility = View.GONE
            listView!!.setSelection(0)

            searchMode = false
            SystemUiUtils.updateSystemBars(this@RingChooseActivity)
        } else {
            DebugLog.debug(TAG, false, "setSearchModeOff :: Search is off now!!!")
        }
    }

    /**
     * The hint follows musicMode, and the cancel text stays hidden here too. Calling it when
     * search is already on only logs.
     */
    private fun setSearchModeOn() {
        if (!searchMode) {
            hideActionBar()
            searchEditText!!.visibility = View.VISIBLE
            searchRow!!.visibility = View.VISIBLE
            if (searchDivider != null) searchDivider!!.visibility = View.VISIBLE
            if (musicMode) {
                searchEditText!!.setHint(R.string.search_local_music)
            } else {
                searchEditText!!.setHint(R.string.search_local_record)
            }
            cancelText!!.visibility = View.GONE

            searchMode = true
            SystemUiUtils.updateSystemBars(this@RingChooseActivity)
        } else {
            DebugLog.debug(TAG, false, "setSearchModeOn :: Searching")
        }
    }

    private fun showActionBar() {
        actionBar!!.visibility = View.VISIBLE
    }

    private fun hideActionBar() {
        actionBar!!.visibility = View.GONE
    }

    fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchEditText!!.windowToken, 0)
    }

    fun showKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        searchEditText!!.requestFocus()
        imm.showSoftInput(searchEditText, 0)
    }

    /**
     * Used when a load yields no rows. Recordings get their own message, and every other source
     * gets the no-music text. The list view is left visible.
     */
    private fun showEmptyMessage(filter: CursorFilter) {
        emptyView!!.visibility = View.VISIBLE
        emptyAnimation?.pauseAnimation()
        AnimationUtils2.bindAnimation(this@RingChooseActivity, emptyAnimation)
        if (CursorFilter.RECORD_FILTER == filter) {
            emptyText!!.text = this.resources.getString(R.string.no_record)
        } else {
            emptyText!!.text = this.resources.getString(R.string.no_music)
        }
    }

    /**
     * Used when a search matches nothing. It hides the list and shows the generic empty message.
     */
    private fun showEmptyList() {
        emptyView!!.visibility = View.VISIBLE
        emptyAnimation?.pauseAnimation()
        AnimationUtils2.bindAnimation(this@RingChooseActivity, emptyAnimation)
        listView!!.visibility = View.GONE
        emptyText!!.text = this.resources.getString(R.string.empty_list_msg)
    }

    /**
     * Tells whether a row is the current selection; null paths never match. For a selection inside
     * the ringtone directory only file names are compared, so /x/a.ogg selected also checks a row
     * at /y/a.ogg. Otherwise the full paths must be equal.
     */
    private fun isItemChecked(item: RingtoneItem?): Boolean {
        if (selectedItem.path == null || item == null || item.path == null) {
            return false
        }
        if (AlarmRingtoneUtils.isInRingtoneDirectory(selectedItem.path)) {
            return FileNameUtils.getFileName(selectedItem.path) == FileNameUtils.getFileName(item.path)
        } else {
            return selectedItem.path == item.path
        }
    }

    /**
     * Drops remembered entries whose file no longer exists. They are collected first, so ringItems
     * is not changed while it is being iterated. If a dropped entry was checked, the selection
     * moves to the actual default alarm's URI and path.
     */
    private fun removeMissingItems() {
        val removeItems: MutableList<RingtoneItem> = ArrayList<RingtoneItem>()
        var item: RingtoneItem
        for (list_item in ringItems) {
            item = list_item
            val file = File(item.path!!)
            if (!file.exists()) {
                removeItems.add(item)
            }
        }
        if (removeItems.size > 0) {
            for (removeItem in removeItems) {
                val item2 = removeItem
                if (item2.checked) {
                    //item path has been deleted. set default ringtone.
                    selectedItem.uri =
                        RingtoneManager.getActualDefaultRingtoneUri(
                            this@RingChooseActivity,
                            RingtoneManager.TYPE_ALARM
                        )
                    selectedItem.path =
                        RingtoneResolver.getPathFromUri(this@RingChooseActivity, selectedItem.uri)
                }
                ringItems.remove(item2)
            }
        }
    }

    /**
     * Decides which MediaStore rows a list shows. ALARM and RINGTONE match the album column
     * exactly. MUSIC and RECORD go by file suffix and recorder folders, and their rules exclude
     * each other, so no file passes both.
     */
    private enum class CursorFilter {
        ALARM_FILTER {
            override fun accept(cursor: Cursor): Boolean {
                return "alarms" == cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM))
            }
        },
        RINGTONE_FILTER {
            override fun accept(cursor: Cursor): Boolean {
                return "ringtones" == cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM))
            }
        },
        MUSIC_FILTER {
            override fun accept(cursor: Cursor): Boolean {
                val filePath =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))
                // The suffix is taken from the last dot in the full path and compared without
                // regard to case; a path with no dot gives an empty suffix.
                val posIndex = filePath.lastIndexOf(".")
                val suffix = if (posIndex != -1) filePath.substring(posIndex) else ""
                // Example: /storage/emulated/0/Music/song.MP3 is accepted.
                // /storage/emulated/0/Music/Recorder/records/memo.m4a is rejected for its folder,
                // and clip.3gp for its suffix.
                return !".ape".equals(suffix, ignoreCase = true) && !".mp4".equals(
                    suffix,
                    ignoreCase = true
                )
                        && !".3gp".equals(suffix, ignoreCase = true) && !filePath.contains("/storage/emulated/0/Recordings/Recorder/records") && !filePath.contains(
                    "/storage/emulated/0/Music/Recorder/records"
                )
            }
        },
        RECORD_FILTER {
            override fun accept(cursor: Cursor): Boolean {
                val filePath =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))
                val posIndex = filePath.lastIndexOf(".")
                val suffix = if (posIndex != -1) filePath.substring(posIndex) else ""
                // Both conditions must hold. Example: .../Recordings/Recorder/records/memo.M4A is
                // accepted, while an .aac file outside the two recorder folders is rejected.
                return (".aac".equals(suffix, ignoreCase = true) || ".m4a".equals(
                    suffix,
                    ignoreCase = true
                ))
                        && (filePath.contains("/storage/emulated/0/Recordings/Recorder/records") || filePath.contains(
                    "/storage/emulated/0/Music/Recorder/records"
                ))
            }
        };

        abstract fun accept(cursor: Cursor): Boolean
    }

    /**
     * Binds one filter to one loader and turns its cursor into the rows the adapter shows.
     */
    private inner class CursorCallbacks(
        private val cursorFilter: CursorFilter,
        private val loader: CursorLoader
    ) : LoaderManager.LoaderCallbacks<Cursor> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            // The list stays invisible until handleLoadFinished has filled it, so stale rows are
            // not shown meanwhile.
            listView!!.visibility = View.INVISIBLE
            return loader
        }

        override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
            handleLoadFinished(loader, data)
        }

        /**
         * Builds the rows for the current filter, updates the adapter and the search row, and then
         * picks a scroll position.
         */
        fun handleLoadFinished(loader: Loader<Cursor>, cursor: Cursor) {
            // On the top list, results from any non-alarm loader are ignored, so a late sub-list
            // delivery cannot replace it.
            if (navigationStage == RING_ALARM_AND_HISTORY && CursorFilter.ALARM_FILTER != cursorFilter) {
                return
            }
            val list: MutableList<RingtoneItem> = ArrayList()
            var item: RingtoneItem
            DebugLog.info(TAG, false, "onLoadFinished")
            DebugLog.info(TAG, false, "current filter::$cursorFilter")
            //For alarm mode. Add the silent item and the section headers.
            if (CursorFilter.ALARM_FILTER == cursorFilter) {
                // For the alarm list, the final order is: the "my ringtones" header and remembered
                // entries (only when any remain), the "alarm ringtone" header, the silent row,
                // then the alarm sounds. Each add(0, …) puts the part added later in front.
                val nullAlarm = RingtoneItem()
                nullAlarm.type = ITEM_TYPE_ALARM
                nullAlarm.path = "null"
                if (isItemChecked(nullAlarm)) {
                    selectedItem = nullAlarm
                    selectedItem.checked = true
                }
                list.add(0, nullAlarm)
                val systemRingtoneItem = RingtoneItem()
                systemRingtoneItem.name = this@RingChooseActivity.getString(R.string.alarm_ringtone)
                list.add(0, systemRingtoneItem)
                // Pruning runs before the remembered entries are copied in, so rows for deleted
                // files never show.
                removeMissingItems()
                if (ringItems.size != 0) {
                    list.addAll(0, ringItems)
                    val myRingItem = RingtoneItem()
                    myRingItem.name = this@RingChooseActivity.getString(R.string.my_ringtones)
                    myRingItem.deletable = false
                    list.add(0, myRingItem)
                }
                removeListHeader()
                addListHeader()
            } else {
                // Only the alarm list carries the header entries; every other list removes them.
                removeListHeader()
            }
            // Rows the filter rejects, and rows whose file is gone, are skipped.
            if (cursor.moveToFirst()) {
                do {
                    if (cursorFilter.accept(cursor)) {
                        item = RingtoneItem()

                        val path =
                            cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA))
                        val file = File(path)
                        var title: String? =
                            cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.TITLE))
                        if (file.exists()) {
                            val fileName = file.name
                            val dotIndex = fileName.lastIndexOf(".")
                            // An empty or null title falls back to the file name without its
                            // extension. Example: "wake.mp3" gives "wake". A name like ".hidden"
                            // has its dot at index 0, so it keeps the null or empty title.
                            if (dotIndex > 0 && (title == null || title.isEmpty())) {
                                title = fileName.substring(0, dotIndex)
                            }
                            item.name = title
                            // The URI is a file URI built from the path, not a MediaStore content
                            // URI.
                            item.uri = Uri.fromFile(file)
                            item.path = path
                            item.artist =
                                cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST))
                            // Alarm rows get the alarm type. Every other source, phone ringtones
                            // included, gets the external type, which getView draws as media rows
                            // in sub lists.
                            if (CursorFilter.ALARM_FILTER == cursorFilter) {
                                item.type = ITEM_TYPE_ALARM
                            } else {
                                item.type = ITEM_TYPE_EXTERNAL
                            }
                            // The kind decides whether the artist line appears; only "music" shows
                            // it.
                            if (CursorFilter.ALARM_FILTER == cursorFilter) {
                                item.kind = "alarm"
                            } else if (CursorFilter.RINGTONE_FILTER == cursorFilter) {
                                item.kind = "ringstone"
                            } else if (CursorFilter.RECORD_FILTER == cursorFilter) {
                                item.kind = "record"
                            } else {
                                item.kind = "music"
                            }
                            bindCursorData(item, cursor)

                            // mark the currently selected ringtone
                            if (isItemChecked(item)) {
                                // A row matching the selection replaces the selection object, so
                                // the equality checks in onItemClick compare against this row.
                                selectedItem = item
                                selectedItem.checked = true
                            }
                            list.add(item)
                        }
                    }
                } while (cursor.moveToNext())
            }
            // The whole built list, headers included, becomes what RingFilter searches and what an
            // empty query restores.
            searchResults = list
            cursorAdapter!!.setItems(list)
            // An alarm list always holds at least the silent row and a header, so the empty
            // message can only come from the other sources.
            if (list.size == 0) {
                showEmptyMessage(cursorFilter)
            } else {
                emptyView!!.visibility = View.GONE
                // Re-applies the search row's state, because the rows just changed. Outside search
                // mode the list also jumps to the top.
                if (searchMode) {
                    searchEditText!!.visibility = View.VISIBLE
                    searchRow!!.visibility = View.VISIBLE
                    if (musicMode) {
                        searchEditText!!.setHint(R.string.search_local_music)
                    } else {
                        searchEditText!!.setHint(R.string.search_local_record)
                    }
                    cancelText!!.visibility = View.GONE
                    SystemUiUtils.updateSystemBars(this@RingChooseActivity)
                } else {
                    searchEditText!!.visibility = View.GONE
                    searchRow!!.visibility = View.GONE
                    cancelText!!.visibility = View.GONE
                    listView!!.setSelection(0)
                    SystemUiUtils.updateSystemBars(this@RingChooseActivity)
                }
            }
            listView!!.visibility = View.VISIBLE

            // Picks the scroll position. The reopened top list goes to the top when the selection
            // was not in the sub list, and an alarm list delivered after its first load also goes
            // to the top. Otherwise, when the selected row's position (index plus headers) is
            // above 11, the list scrolls to it; at 11 or below it goes to the top. Example: index
            // 8 with one header gives 9, so top; index 20 gives 21.
            if (CursorFilter.ALARM_FILTER == cursorFilter && !alarmMode && !ringInList) {
                scrollListTo(0)
            } else if (CursorFilter.ALARM_FILTER == cursorFilter && !alarmLoading) {
                scrollListTo(0)
            } else {
                if (-1 != list.indexOf(selectedItem)) {
                    val scrollTo =
                        list.indexOf(selectedItem) + listView!!.headerViewsCount

                    if (scrollTo <= 11) {
                        scrollListTo(0)
                    } else {
                        // if headview exist, scroll list to selected item
                        scrollListTo(scrollTo)
                    }
                }
            }
            // Clearing this makes any later delivery from the same alarm loader scroll to the top.
            if (CursorFilter.ALARM_FILTER == cursorFilter) {
                alarmLoading = false
            }
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {
        }

        /**
         * Alarm and ringtone rows take their display title from RingtoneResolver; music and
         * recordings reuse the name found above.
         */
        private fun bindCursorData(item: RingtoneItem, cursor: Cursor) {
            if (CursorFilter.ALARM_FILTER == cursorFilter || CursorFilter.RINGTONE_FILTER == cursorFilter) {
                item.title = RingtoneResolver.getRingtoneNameFromCursor(
                    this@RingChooseActivity.applicationContext,
                    item,
                    cursor
                )
            } else {
                item.title = item.name
            }
        }
    }

    /**
     * Blank text restores the full list and hides the clear icon. Anything else goes untrimmed to
     * the shared RingFilter, which trims it itself.
     */
    inner class SearchTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            DebugLog.debug(TAG, false, "afterTextChanged :: s = $s")
            val text = s.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(text)) {
                clearSearchIcon!!.visibility = View.INVISIBLE
                showRings(searchResults)
            } else {
                clearSearchIcon!!.visibility = View.VISIBLE
                this@RingChooseActivity.searchFilter.filter(s)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            DebugLog.debug(TAG, false, "beforeTextChanged :: s = $s")
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            DebugLog.debug(TAG, false, "onTextChanged :: s = $s")
        }
    }

    /**
     * Searches searchResults by name or artist. performFiltering runs on the Filter's worker
     * thread and publishResults on the UI thread.
     */
    inner class RingFilter : Filter() {
        override fun performFiltering(constraint: CharSequence): FilterResults {
            DebugLog.debug(TAG, false, "performFiltering :: constraint = $constraint")
            val filterResults = FilterResults()
            // Trims characters up to and including space from both ends: st moves forward over
            // them, then the scan switches to en and moves backward. Example: "  rain " gives st 2
            // and en 5, so "rain", which becomes "RAIN" in upper case.
            var text = constraint.toString()
            val len = text.length
            var st = 0
            var en = len - 1
            var start = true
            while (st <= en) {
                val c = if (start) text[st] else text[en]
                if (c <= ' ') {
                    if (start) {
                        st++
                    } else {
                        en--
                    }
                } else {
                    if (start) {
                        start = false
                    } else {
                        break
                    }
                }
            }
            text = text.subSequence(st, en + 1).toString().uppercase(Locale.getDefault())
            val ringItems: MutableList<RingtoneItem> = ArrayList<RingtoneItem>()

            // A row matches when its name or its artist contains the query, both compared in upper
            // case with the default locale. The name is tested first, so each row is added at most
            // once. Example: "RAIN" matches the name "Rain Song".
            for (item in searchResults) {
                if (item.name != null && item.name!!.uppercase(Locale.getDefault())
                        .contains(text)
                ) {
                    ringItems.add(item)
                } else if (item.artist != null && item.artist!!.uppercase(Locale.getDefault())
                        .contains(text)
                ) {
                    ringItems.add(item)
                }
            }
            filterResults.values = ringItems
            filterResults.count = ringItems.size
            return filterResults
        }

        /**
         * Trims the constraint again. Blank text shows the full list, no matches show the empty
         * message, and otherwise the matches are shown with the trimmed text for highlighting.
         */
        override fun publishResults(constraint: CharSequence, results: FilterResults) {
            DebugLog.debug(TAG, false, "publishResults :: constraint = $constraint")
            var text = constraint.toString()
            val len = text.length
            var st = 0
            var en = len - 1
            var start = true
            while (st <= en) {
                val c = if (start) text[st] else text[en]
                if (c <= ' ') {
                    if (start) {
                        st++
                    } else {
                        en--
                    }
                } else {
                    if (start) {
                        start = false
                    } else {
                        break
                    }
                }
            }

            text = text.subSequence(st, en + 1).toString()
            if (TextUtils.isEmpty(text)) {
                showRings(searchResults)
            } else if (results.count == 0) {
                showEmptyList()
            } else {
                showFilteredRings(results.values as MutableList<RingtoneItem>, text)
            }
        }
    }

    /**
     * Builds every row from scratch, since convertView is never reused, and picks the layout from
     * the item's type and navigationStage.
     */
    inner class RingAdapter(private val context: Context) : BaseAdapter() {
        // 数据相关
        private var items: MutableList<RingtoneItem> = ArrayList()

        // UI相关
        private var listener: RingItemListener? = null
        private var filterText: String? = null

        /**
         * Returns the live backing list, not a copy; the delete handler removes rows through it.
         */
        fun getItems(): MutableList<RingtoneItem> {
            return items
        }

        /**
         * A null list becomes an empty one, so getCount never sees null.
         */
        fun setItems(items: MutableList<RingtoneItem>?) {
            this.items = items ?: ArrayList()
            notifyDataSetChanged()
        }

        fun setFilterText(filterText: String?) {
            this.filterText = filterText
        }

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Any {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        /**
         * Returns item.type, and getView uses that value to choose a layout.
         */
        override fun getItemViewType(position: Int): Int {
            return items[position].type
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = items[position]
            val view: View
            when (getItemViewType(position)) {
                ITEM_TYPE_ALARM -> view =
                    createRingtoneView(item, position)

                // External rows look like ringtone rows, with delete icons, on the top list, where
                // they are remembered entries. In sub lists they look like media rows.
                ITEM_TYPE_EXTERNAL ->
                    if (navigationStage == RING_ALARM_AND_HISTORY) {
                        view = createRingtoneView(item, position)
                    } else {
                        view = createMediaItemView(item)
                    }

                else -> {
                    // Any other type is a section header that shows the item's name.
                    view = View.inflate(this.context, R.layout.alarm_ring_choose_item_divider, null)
                    val divider = view.findViewById<TextView>(R.id.title_tv)
                    divider.text = item.name
                    view.setOnClickListener(null)
                }
            }
            return view
        }

        private fun createRingtoneView(item: RingtoneItem, position: Int): View {
            val view =
                View.inflate(this.context, R.layout.alarm_ring_choose_item_ringtone, null)
            val nameView = view.findViewById<TextView>(R.id.alarm_ring_choose_item_ringtone_title)
            val radioBtn =
                view.findViewById<RadioButton>(R.id.alarm_ring_choose_item_ringtone_radio_btn)
            val delete: ImageView? =
                view.findViewById<ImageView>(R.id.alarm_ring_choose_media_item_icon)

            // Deletable rows get a delete icon that reports the adapter position to the listener.
            // Other rows hide the icon and indent the name by the common margin instead; this
            // needs the name to sit in a RelativeLayout.
            if (item.deletable) {
                delete!!.visibility = View.VISIBLE
                delete.setOnClickListener {
                    onDeleteClick(position)
                }
            } else {
                delete!!.visibility = View.GONE
                val layoutParams =
                    nameView.layoutParams as RelativeLayout.LayoutParams
                layoutParams.marginStart = this@RingChooseActivity.resources.getDimensionPixelSize(
                    R.dimen.common_left_right_margin
                )
                nameView.layoutParams = layoutParams
            }
            // The silent row shows the silent-alarm string instead of a title.
            if ("null" == item.path) {
                nameView.setText(R.string.silent_alarm)
            } else {
                nameView.text = item.title
            }

            // Both the button drawable and the checked state follow item.checked.
            if (item.checked) {
                radioBtn.buttonDrawable =
                    this.context.resources.getDrawable(R.drawable.ic_icon_choose)


            } else {
                radioBtn.buttonDrawable =
                    this.context.resources.getDrawable(R.drawable.ic_icon_choosen)
            }

            radioBtn.isChecked = item.checked
            return view
        }

        private fun onDeleteClick(pos: Int) {
            listener?.onItemRemoved(pos)
        }

        private fun createMediaItemView(item: RingtoneItem): View {
            val view =
                View.inflate(this.context, R.layout.alarm_ring_choose_media_item, null)
            val nameView = view.findViewById<TextView>(R.id.alarm_ring_choose_media_item_title)
            val infoView = view.findViewById<TextView>(R.id.alarm_ring_choose_media_item_info)
            val radioBtn =
                view.findViewById<RadioButton>(R.id.alarm_ring_choose_media_item_radio_btn)
            // The artist line appears only for music rows, and both lines are highlighted against
            // the current filter text.
            if ("music" != item.kind) {
                infoView.visibility = View.GONE
            } else {
                infoView.visibility = View.VISIBLE
            }

            highlightText(nameView, item.title)
            highlightText(infoView, item.artist)
            if (item.checked) {
                radioBtn.buttonDrawable =
                    this.context.resources.getDrawable(R.drawable.ic_icon_choose)


            } else {
                radioBtn.buttonDrawable =
                    this.context.resources.getDrawable(R.drawable.ic_icon_choosen)
            }
            radioBtn.isChecked = item.checked
            return view
        }

        /**
         * Colours every match of the filter text. With no filter text, the text is set as it is.
         * Example: "Lalala" with filter "la" is searched as "LALALA", which finds starts 0, 2 and
         * 4, so three spans of two characters.
         */
        private fun highlightText(view: TextView, text: String?) {
            if (TextUtils.isEmpty(filterText)) {
                view.text = text
                return
            }
            val s: String = text!!
            val normalStr: String = s.uppercase(Locale.getDefault())
            val highlightStr: String = filterText!!.uppercase(Locale.getDefault())

            if (!normalStr.contains(highlightStr)) {
                view.text = s
                return
            } else {
                // Collects match starts without overlap: the upper-cased text is searched, and
                // each search resumes past the previous match by the query length.
                val starts = HashSet<Int>()
                var start = 0
                while (start < s.length) {
                    val s2: String = s.uppercase(Locale.getDefault())
                    val s1: String = filterText!!.uppercase(Locale.getDefault())
                    start = s2.indexOf(s1, start)
                    if (-1 == start) {
                        break
                    }
                    starts.add(start)
                    start += filterText!!.length
                }

                if (starts.isEmpty()) {
                    view.text = s
                    return
                }
                // Positions found in the upper-cased copy are applied to the original text, so the
                // display keeps its own letter case.
                val builder = SpannableStringBuilder(s)
                DebugLog.debug(TAG, false, "setHighlightFilterText :: text = $s")
                DebugLog.debug(TAG, false, "setHighlightFilterText :: count = " + starts.size)
                for (start in starts) {
                    DebugLog.debug(TAG, false, "setHighlightFilterText :: start = $start")
                    val span = ForegroundColorSpan(
                        context.resources.getColor(
                            R.color.search_highlight_color
                        )
                    )
                    builder.setSpan(
                        span,
                        start,
                        start + filterText!!.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
                view.text = builder
            }
        }

        fun setListener(listener: RingItemListener) {
            this.listener = listener
        }
    }

    /**
     * True when any remembered entry has the same file name as item, whatever its folder.
     */
    private fun containsItemPath(item: RingtoneItem): Boolean {
        for (compareItem in ringItems) {
            if (FileNameUtils.getFileName(compareItem.path) == FileNameUtils.getFileName(
                    item.path
                )
            ) {
                return true
            }
        }
        return false
    }

    /**
     * A single filter instance serves every search, so a new query goes to the same Filter as the
     * previous one.
     */
    private val searchFilter: RingFilter = RingFilter()

    /**
     * Sets the default title and makes the back icon report to onClick; both dividers are bound
     * here for the scroll and search code.
     */
    private fun initActionBar() {
        actionBar = findViewById<RelativeLayout>(R.id.action_bar)
        actionBarTitle = findViewById<TextView>(R.id.actionbar_title)
        actionBarTitle!!.setText(R.string.ring_chose)
        val leftIcon = findViewById<ImageView>(R.id.img_actionbar_left)
        leftIcon.setImageResource(R.drawable.ab_back_drawable)
        leftIcon.setOnClickListener(this)
        actionBarDivider = findViewById<View>(R.id.action_bar_divider_view)
        searchDivider = findViewById<View>(R.id.search_divider_view)
    }

    private fun initEmptyViews() {
        emptyText = findViewById<TextView>(R.id.alarm_ring_choose_empty_tv)
        emptyView = findViewById<View>(R.id.alarm_ring_choose_empty_view)

        emptyAnimation = findViewById<LottieAnimationView>(R.id.empty_lottie_view)
        AnimationUtils2.bindAnimation(this, emptyAnimation)
    }

    /**
     * The search row starts hidden, and the cancel text, clear icon and search icon all report to
     * onClick.
     */
    private fun initSearchViews() {
        ContentHeightAdjuster.show(this)

        listSearchLayout = findViewById<RelativeLayout>(R.id.list_search_layout)
        searchRow = findViewById<RelativeLayout>(R.id.rl_search)
        searchRow!!.visibility = View.GONE
        searchEditText = findViewById<EditText>(R.id.search_view)
        searchEditText!!.setOnEditorActionListener(this)
        cancelText = findViewById<TextView>(R.id.textView_cancel)
        cancelText!!.setOnClickListener(this)
        clearSearchIcon = findViewById<ImageView>(R.id.imageView_cancel)
        searchIcon = findViewById<ImageView>(R.id.iv_search_view)
        clearSearchIcon!!.setOnClickListener(this)
        clearSearchIcon!!.setImageResource(R.drawable.ic_delete_choose_cities)
        searchIcon!!.setOnClickListener(this)
    }

    /**
     * Looks for a remembered entry equal to item. On a hit, it copies that entry's name and artist
     * into item where item's own are empty, and returns true. Otherwise it returns false and
     * changes nothing.
     */
    private fun mergeItem(item: RingtoneItem): Boolean {
        for (compareItem in ringItems) {
            if (compareItem != item) continue
            if (TextUtils.isEmpty(item.name)) {
                item.name = compareItem.name
            }
            if (TextUtils.isEmpty(item.artist)) {
                item.artist = compareItem.artist
            }
            return true
        }
        return false
    }

    /**
     * Lets the adapter report a tapped delete icon by adapter position; onCreate supplies the
     * handler.
     */
    interface RingItemListener {
        fun onItemRemoved(pos: Int)
    }

    companion object {
        private const val TAG = "RingChooseActivity"

        /**
         * Each list source has its own loader id, and startLoader destroys every id but the one it
         * starts.
         */
        private const val CURSOR_ID_ALARM = 0
        private const val CURSOR_ID_MUSIC = 1
        private const val CURSOR_ID_RECORD = 2
        private const val CURSOR_ID_RINGTONE = 3

        // 页面层级：闹钟与历史铃声列表 / 子列表
        private const val RING_ALARM_AND_HISTORY = 1
        private const val RING_SUB_LIST = 2

        // 列表项类型：系统闹钟铃声 / 其它来源铃声
        private const val ITEM_TYPE_ALARM = 1
        private const val ITEM_TYPE_EXTERNAL = 2

        /**
         * The actions for the three sub lists and the top list. They are sent to this activity and
         * handled by onNewIntent.
         */
        private const val RING_MUSIC_ACTION = "com.motorola.cn.deskclock.load_music"
        private const val RING_RECORD_ACTION = "com.motorola.cn.deskclock.load_record"
        private const val RING_RINGTONE_ACTION = "com.motorola.cn.deskclock.load_ringtone"
        private const val RING_ALARM_AND_HISTORY_ACTION = "com.motorola.cn.deskclock.load_alarm_and_history"

        // 定义加载器ID数组
        private val loaderIds = intArrayOf(CURSOR_ID_ALARM, CURSOR_ID_MUSIC, CURSOR_ID_RECORD, CURSOR_ID_RINGTONE)
        /**
         * The current choice. It lives in the companion object, so every instance of this activity
         * in the process shares it, and onBackPressed returns it as the result.
         */
        private var selectedItem: RingtoneItem = RingtoneItem()
    }
}
