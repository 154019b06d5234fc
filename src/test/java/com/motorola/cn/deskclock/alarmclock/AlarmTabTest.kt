/*
 * Robolectric tests of the alarm tab on the main clock screen, driven as a user would and checked
 * against both the rows shown and what the alarm repository and AlarmManager shadows hold. setUp
 * clears the database and preference singletons, accepts privacy, sets CtaNotShown, starts the
 * main screen on tab 0 and waits for the single preloaded alarm. Screens started for a result are
 * built by opened, which gives them the main screen's AlarmManager. returnTo hands a result back
 * to the editor, and save hands the editor's result to the main screen. waitUntil polls the main
 * looper, because some of the work completes only after a first idle.
 */
package com.motorola.cn.deskclock.alarmclock

import android.Manifest
import android.app.Activity
import android.app.ActivityOptions
import android.app.AlarmManager
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.media.RingtoneManager
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.alarm.db.AlarmInstance
import app.dialog.ThemedDialog
import com.google.android.material.switchmaterial.SwitchMaterial
import com.motorola.cn.deskclock.DeskClock
import com.motorola.cn.deskclock.R
import com.motorola.cn.deskclock.alarmclock.activity.AlarmEditActivity
import com.motorola.cn.deskclock.alarmclock.activity.AlarmEditRepeatActivity
import com.motorola.cn.deskclock.alarmclock.activity.DateTimerPickerActivity
import com.motorola.cn.deskclock.alarmclock.activity.RingChooseActivity
import com.motorola.cn.deskclock.alarmclock.database.Alarm
import com.motorola.cn.deskclock.alarmclock.database.AlarmClockDataBase
import com.motorola.cn.deskclock.alarmclock.engine.EngineTestSupport
import com.motorola.cn.deskclock.alarmclock.receiver.AlarmStateManager
import com.motorola.cn.deskclock.alarmclock.uitls.AlarmUtils
import com.motorola.cn.deskclock.alarmclock.uitls.MediaPlayerHelper
import com.motorola.cn.deskclock.utils.FbeStorageUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import prefs.AlarmClockPreferences
import prefs.PrefsManager
import prefs.SnoozePreferences
import repository.AlarmRepository
import repository.HistoryRepository
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.Calendar
import java.util.TimeZone

/**
 * The alarm tab, opened from the main screen: list, switch, add, summary and edit-mode delete.
 */
@RunWith(RobolectricTestRunner::class)
class AlarmTabTest {

    /**
     * A getter, so every use reads the application of the test that is currently running.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()
    private lateinit var activity: DeskClock

    @Before
    fun setUp() {
        // Robolectric gives activities the application's context unless asked; the world clock's
        // cover-screen page reads the activity's display while it is built.
        System.setProperty("robolectric.createActivityContexts", "true")
        // The database and preference singletons outlive a test; point them at this one's app.
        resetSingleton(AlarmClockDataBase::class.java, "INSTANCE")
        resetSingleton(AlarmClockPreferences::class.java, "instance")
        resetSingleton(SnoozePreferences::class.java, "instance")
        resetSingleton(PrefsManager::class.java, "sInstance")
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        PrefsManager.getInstance(context).setPrivacyAccepted(true)
        AlarmClockPreferences.getInstance(context)!!.setCtaNotShown(true)
        // Tab 0 is the alarm tab, the one tab() finds through alarm_clock_normal_view.
        val intent = Intent(context, DeskClock::class.java).putExtra("deskclock.select.tab", 0)
        activity = Robolectric.buildActivity(DeskClock::class.java, intent).setup().get()
        // On a fresh database the list holds only the preloaded alarm. Every test starts from that
        // single row.
        waitUntil { adapter().itemCount == 1 }
    }

    /**
     * getDeclaredField sees only fields declared on cls itself. A wrong name throws
     * NoSuchFieldException and setUp fails.
     */
    private fun resetSingleton(cls: Class<*>, name: String) {
        val field = cls.getDeclaredField(name)
        field.isAccessible = true
        field.set(null, null)
    }

    private fun tab(): AlarmClockBaseView = activity.findViewById(R.id.alarm_clock_normal_view)

    private fun list(view: View = tab()): RecyclerView = view.findViewById(R.id.alarm_rv)

    private fun adapter() = list().adapter as AlarmRecyclerAdapter

    /**
     * Up to 300 rounds of idling followed by a 20 ms sleep, which is about six seconds of waiting.
     * The last check turns a timeout into a failed assertion.
     */
    private fun waitUntil(condition: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not reached", condition())
    }

    private fun row(position: Int, view: View = tab()) = EngineTestSupport.rowAt(list(view), position)

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    // With activity contexts each context has its own AlarmManager shadow, where a device has one
    // system service: read both the app's and the main screen's.
    private fun scheduledForStateManager() = listOf<Context>(context, activity).flatMap {
        shadowOf(it.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
    }.filter {
        // Keeps only alarms whose PendingIntent targets AlarmStateManager. An intent without a
        // component gives null here and is dropped.
        shadowOf(it.operation).savedIntent.component?.className == AlarmStateManager::class.java.name
    }

    @Test
    fun freshInstallShowsThePreloadedAlarmOnce() {
        val alarms = AlarmRepository(context).getAllAlarms()
        assertEquals(1, alarms.size)
        val alarm = alarms[0]
        assertEquals(6, alarm.hour)
        assertEquals(30, alarm.minutes)
        assertEquals(0, alarm.enabled)
        assertEquals(3, alarm.repeatType)
        assertTrue(RepeatDays(alarm.daysOfWeek).isEveryDay)
        val row = row(0)
        assertTrue(text(row, R.id.clock_list_digital_clock).startsWith("6:30"))
        assertTrue(text(row, R.id.daysOfWeek).contains("Mon"))
    }

    @Test
    fun multiWindowShowsTheSmallListAndTheCoverDisplayTheCliList() {
        // The system tells the main screen it entered multi-window.
        shadowOf(activity).setInMultiWindowMode(true)
        // Setting the shadow's flag alone tells the screen nothing. The callback is called here as
        // the system would call it, so the screen can swap to its small list.
        activity.onMultiWindowModeChanged(true, activity.resources.configuration)
        shadowOf(Looper.getMainLooper()).idle()
        val small = activity.findViewById<View>(R.id.alarm_clock_small_view)
        assertEquals(View.VISIBLE, small.visibility)
        assertEquals(View.GONE, tab().visibility)
        assertTrue(text(row(0, small), R.id.clock_list_digital_clock).startsWith("6:30"))

        // The main screen started on the cover display, the device's second display (id 1).
        val cover = ShadowDisplayManager.addDisplay("w360dp-h380dp")
        val intent = Intent(context, DeskClock::class.java).putExtra("deskclock.select.tab", 0)
        // Starts the second main screen on the cover display, where the tab shows the cli list
        // instead of the normal one.
        val options = ActivityOptions.makeBasic().setLaunchDisplayId(cover).toBundle()
        val onCover = Robolectric.buildActivity(DeskClock::class.java, intent, options).setup().get()
        val cli = onCover.findViewById<View>(R.id.alarm_clock_cli_view)
        waitUntil { list(cli).adapter!!.itemCount == 1 }
        assertEquals(View.VISIBLE, cli.visibility)
        assertEquals(View.GONE, onCover.findViewById<View>(R.id.alarm_clock_normal_view).visibility)
        assertTrue(text(row(0, cli), R.id.clock_list_digital_clock).startsWith("6:30"))
    }

    @Test
    fun switchSchedulesAndUnschedulesTheAlarm() {
        // The first tap turns the alarm on. The repository should then hold exactly one instance,
        // and an alarm whose intent data is that instance's row id should be scheduled.
        row(0).findViewById<SwitchMaterial>(R.id.onoff).performClick()
        waitUntil { AlarmRepository(context).getAllAlarms()[0].enabled == 1 }
        val id = AlarmRepository(context).getAllAlarms()[0].id
        val instances = AlarmRepository(context).getInstancesByAlarm(id)
        assertEquals(1, instances.size)
        assertTrue(scheduledForStateManager().any {
            shadowOf(it.operation).savedIntent.data.toString() == instances[0].rowId.toString()
        })
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Alarm set for"))

        // The second tap turns it off. This deletes the instances and cancels every
        // AlarmStateManager alarm on both AlarmManager shadows.
        row(0).findViewById<SwitchMaterial>(R.id.onoff).performClick()
        waitUntil { AlarmRepository(context).getAllAlarms()[0].enabled == 0 }
        assertTrue(AlarmRepository(context).getInstancesByAlarm(id).isEmpty())
        assertTrue(scheduledForStateManager().isEmpty())
    }

    // Builds the screen that [from] started for a result, as the system would. A device has one
    // AlarmManager; with activity contexts Robolectric gives each activity its own, so the new
    // screen shares the main screen's.
    private fun <T : Activity> opened(from: Activity, cls: Class<T>): ActivityController<T> {
        // The intent the screen passed to startActivityForResult. The class check fails the test
        // if some other screen was started.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component!!.className)
        val controller = Robolectric.buildActivity(cls, started.intent)
        // The system service is set before setup(), so any scheduling done in the new screen's
        // lifecycle callbacks already goes through the shared AlarmManager.
        Shadow.extract<ShadowContextImpl>(controller.get().baseContext)
            .setSystemService(Context.ALARM_SERVICE, activity.getSystemService(Context.ALARM_SERVICE))
        return controller.setup()
    }

    // The editor goes to the back while a screen it started is open, and comes back with its result.
    private fun returnTo(editor: ActivityController<AlarmEditActivity>, sub: Activity?, data: Intent?) {
        // With no sub screen, as for the ringtone chooser, the request is the editor's next
        // started-for-result intent and the result data is built by the caller.
        val intent = sub?.intent ?: shadowOf(editor.get()).nextStartedActivityForResult.intent
        // Pausing, delivering the result and resuming follow the system's order, in which
        // onActivityResult runs before onResume.
        editor.pause()
        shadowOf(editor.get()).receiveResult(intent, Activity.RESULT_OK, data ?: shadowOf(sub!!).resultIntent)
        editor.resume()
    }

    // Picks a repeat kind on the editor's repeat screen and leaves it with back, as a user does.
    private fun pickRepeat(editor: ActivityController<AlarmEditActivity>, pick: (AlarmEditRepeatActivity) -> Unit) {
        shadowOf(Looper.getMainLooper()).idle()
        editor.get().findViewById<View>(R.id.alarm_edit_repeat_layout).performClick()
        val repeat = opened(editor.get(), AlarmEditRepeatActivity::class.java).get()
        pick(repeat)
        // Back leaves the repeat screen. returnTo then reads whatever result the screen set.
        repeat.onBackPressed()
        returnTo(editor, repeat, null)
    }

    private fun setTime(editor: AlarmEditActivity, hour: Int, minute: Int) =
        EngineTestSupport.setTime(editor.findViewById(R.id.dateTimePicker), hour, minute)

    // Saves in the editor and hands its result to the main screen.
    private fun save(editor: AlarmEditActivity): Intent {
        editor.findViewById<View>(R.id.ig_actionbar_right).performClick()
        // The editor finishes only once saving is done, which may be after posted work runs.
        waitUntil { editor.isFinishing }
        val result = shadowOf(editor).resultIntent
        // The editor's own start intent stands for the request, and its result code and intent are
        // passed on as given.
        shadowOf(activity).receiveResult(editor.intent, shadowOf(editor).resultCode, result)
        return result
    }

    // True when the AlarmManager holds alarms for this instance and for no other.
    private fun onlyScheduledFor(instance: AlarmInstance) = scheduledForStateManager().let { alarms ->
        alarms.isNotEmpty() && alarms.all { shadowOf(it.operation).savedIntent.data.toString() == instance.rowId.toString() }
    }

    /**
     * Rows are found by alarm id, since adding or editing an alarm can move rows. first() throws
     * when no row has the id.
     */
    private fun positionOf(id: Int) = (0 until adapter().itemCount).first { adapter().getAlarm(it).id == id }

    @Test
    fun addAndEditThroughTheEditor() {
        tab().findViewById<View>(R.id.alarm_add_btn_container).performClick()
        val editor = opened(activity, AlarmEditActivity::class.java)
        setTime(editor.get(), 7, 30)
        editor.get().findViewById<View>(R.id.alarm_edit_remark_layout).performClick()
        val labelDialog = ShadowDialog.getLatestDialog() as ThemedDialog
        labelDialog.findViewById<EditText>(R.id.memo_edit)!!.setText("Gym")
        // The positive button stores "Gym" as the alarm's label, which the saved row shows below.
        labelDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pickRepeat(editor) { it.findViewById<View>(R.id.weekend_layout).performClick() }
        // A device alarm sound, as the ringtone chooser returns it. The editor first asks about
        // the device's shared storage, which Robolectric leaves out.
        ShadowEnvironment.addExternalDir("sdcard")
        editor.get().findViewById<View>(R.id.alarm_edit_rington_layout).performClick()
        val sound = "/system/media/audio/alarms/Oxygen.ogg"
        // Picked type 1 marks a device sound. The music pick in the chooser test comes back with
        // type 2.
        returnTo(editor, null, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound)
            .putExtra("com.motorola.cn.deskclock.extra.ringtone.picked.type", 1))
        // The shown name is the file name without its extension.
        waitUntil { editor.get().findViewById<TextView>(R.id.ringtone_intro).text.toString() == "Oxygen" }
        val result = save(editor.get())
        // The editor's result carries the saved time in the alarm_hour and alarm_minute extras.
        assertEquals(7, result.getIntExtra("alarm_hour", -1))
        assertEquals(30, result.getIntExtra("alarm_minute", -1))
        waitUntil { adapter().itemCount == 2 }

        val alarm = AlarmRepository(context).getAllAlarms().first { it.hour == 7 }
        assertEquals(sound, alarm.ringtone)
        val row = row(positionOf(alarm.id))
        assertTrue(text(row, R.id.clock_list_digital_clock).startsWith("7:30"))
        assertEquals(activity.getString(R.string.two_day_weekend_text), text(row, R.id.daysOfWeek))
        assertEquals("Gym", text(row, R.id.label))
        val next = AlarmUtils.toCalendar(AlarmRepository(context).getInstancesByAlarm(alarm.id).single())
        // The weekend pick rings on working days, so the next instance falls between Monday and
        // Friday.
        assertTrue(next[Calendar.DAY_OF_WEEK] in Calendar.MONDAY..Calendar.FRIDAY)

        // Opening the row edits the same alarm.
        row.performClick()
        val edit = opened(activity, AlarmEditActivity::class.java)
        setTime(edit.get(), 8, 15)
        save(edit.get())
        // Waits until the row for the same alarm id shows 8:15. Then the alarm count shows the
        // edit changed the alarm instead of adding one.
        waitUntil { text(row(positionOf(alarm.id)), R.id.clock_list_digital_clock).startsWith("8:15") }
        assertEquals(2, AlarmRepository(context).getAllAlarms().size)
        val instance = AlarmRepository(context).getInstancesByAlarm(alarm.id).single()
        assertEquals(8, instance.hour)
        assertEquals(15, instance.minutes)
        // Only the new 8:15 instance is scheduled; nothing is left for the old 7:30 one.
        assertTrue(onlyScheduledFor(instance))
    }

    @Test
    fun editorLeftWithoutChangesClosesWithoutAsking() {
        row(0).performClick()
        val editor = opened(activity, AlarmEditActivity::class.java)
        // Waits until the editor has loaded the alarm's sound, so back compares against a fully
        // loaded alarm.
        waitUntil { editor.get().findViewById<TextView>(R.id.ringtone_intro).text.isNotEmpty() }
        // With nothing changed, back finishes the editor at once without a dialog.
        editor.get().onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(editor.get().isFinishing)
    }

    @Test
    fun pickedDaysSurviveARotationBeforeSaving() {
        tab().findViewById<View>(R.id.alarm_add_btn_container).performClick()
        val editor = opened(activity, AlarmEditActivity::class.java)
        pickRepeat(editor) { it.findViewById<View>(R.id.weekend_layout).performClick() }
        // recreate destroys and rebuilds the editor, so the weekend pick must come back through
        // its saved state to be saved.
        editor.recreate()
        save(editor.get())
        waitUntil { adapter().itemCount == 2 }
        // Repeat type 6 is the weekend pick, stored with daysOfWeek 31.
        assertEquals(31, AlarmRepository(context).getAllAlarms().first { it.repeatType == 6 }.daysOfWeek)
    }

    @Test
    fun specificDateAlarmWithoutLabelRingsOnItsDateUntilTurnedOff() {
        tab().findViewById<View>(R.id.alarm_add_btn_container).performClick()
        val editor = opened(activity, AlarmEditActivity::class.java)
        // A week ahead, as the date picker returns it: that day's midnight in UTC.
        val date = Calendar.getInstance().apply { add(Calendar.DATE, 7) }
        val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            // clear() also zeroes the time fields, so the value is exactly midnight UTC of the
            // local date a week ahead.
            clear()
            set(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
        }
        pickRepeat(editor) { repeat ->
            repeat.findViewById<View>(R.id.special_date_layout).performClick()
            val picker = shadowOf(repeat).nextStartedActivityForResult.intent
            assertEquals(DateTimerPickerActivity::class.java.name, picker.component!!.className)
            // Hands the repeat screen the picker's result directly, as if the date picker had
            // closed with that date.
            shadowOf(repeat).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("key_date_time_picker", utc.timeInMillis))
        }
        save(editor.get())
        waitUntil { adapter().itemCount == 2 }

        val alarm = AlarmRepository(context).getAllAlarms().first { it.repeatType == 2 }
        // Saved without a label, the alarm stores an empty string.
        assertEquals("", alarm.label)
        val instance = AlarmRepository(context).getInstancesByAlarm(alarm.id).single()
        // The instance holds the date in local terms. The month uses Calendar's numbering, which
        // starts at 0.
        assertEquals(date[Calendar.DAY_OF_MONTH], instance.day)
        assertEquals(date[Calendar.MONTH], instance.month)
        assertTrue(onlyScheduledFor(instance))

        // Turning the switch off cancels the date alarm as well, so nothing stays scheduled.
        row(positionOf(alarm.id)).findViewById<SwitchMaterial>(R.id.onoff).performClick()
        waitUntil { AlarmRepository(context).getAlarmById(alarm.id)!!.enabled == 0 }
        assertTrue(scheduledForStateManager().isEmpty())
    }

    @Test
    fun summaryFollowsTheRepeatKind() {
        fun summaryOf(alarm: Alarm): String {
            // An adapter over one alarm, bound by hand without a list. The FrameLayout only serves
            // as the parent for inflation.
            val adapter = AlarmRecyclerAdapter(activity, listOf(alarm))
            val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0)
            adapter.onBindViewHolder(holder, 0)
            return text(holder.itemView, R.id.daysOfWeek)
        }
        fun alarm(repeatType: Int, setup: Alarm.() -> Unit = {}) =
            Alarm().apply { hour = 8; this.repeatType = repeatType; setup() }

        assertEquals(activity.getString(R.string.once_only_text), summaryOf(alarm(1)))
        val date = Calendar.getInstance().apply { set(2030, Calendar.MARCH, 4) }
        // The date shows with a 1-based month and no zero padding, so 4 March 2030 reads
        // "2030-3-4".
        assertEquals("2030-3-4", summaryOf(alarm(2) { specificDate = date.timeInMillis }))
        // For repeat type 4, singleDayOffType 0 gives the Saturday text and 1 gives the Sunday
        // text.
        assertEquals(activity.getString(R.string.sat_rest_day_text), summaryOf(alarm(4) { singleDayOffType = 0 }))
        assertEquals(activity.getString(R.string.sun_rest_day_text), summaryOf(alarm(4) { singleDayOffType = 1 }))
        assertEquals(activity.getString(R.string.two_day_weekend_text), summaryOf(alarm(6)))
        assertTrue(summaryOf(alarm(8) { daysOfWeek = 31 }).contains("Wed"))
    }

    @Test
    fun editModeDeletesTheSelectedAlarms() {
        val viewModel = clock.viewmodel.AlarmViewModel(context)
        // Its sound, copied into the app's ringtone folder as a picked music file is.
        val copy = File(FbeStorageUtil.getDeviceProtectedContext(context).filesDir, "ringtones/9/beep.mp3")
        copy.parentFile!!.mkdirs()
        copy.createNewFile()
        // Enabled, every day, with its sound in the app's ringtone folder. Deleting the alarm
        // should remove that folder.
        val alarm = Alarm().apply { hour = 9; enabled = 1; repeatType = 3; daysOfWeek = 0x7f; ringtone = copy.path }
        viewModel.saveAlarm(alarm)
        // Scheduled through the main screen, whose AlarmManager the tab's delete cancels through.
        viewModel.scheduleAlarm(activity, alarm)
        waitUntil { adapter().itemCount == 2 }

        // The 9:00 alarm sorts after the 6:30 one, so it is row 1. A long press enters edit mode
        // with this row picked.
        row(1).performLongClick()
        // Edit mode shows the edit bar and hides the navigation and the add button.
        waitUntil { tab().findViewById<View>(R.id.edit_bar_layout).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.navigationLayout!!.visibility)
        assertEquals(View.GONE, tab().findViewById<View>(R.id.alarm_add_btn_container).visibility)

        tab().findViewById<View>(R.id.iv_delete).performClick()
        (ShadowDialog.getLatestDialog() as ThemedDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { adapter().itemCount == 1 }

        waitUntil { AlarmRepository(context).getAlarmById(alarm.id) == null }
        // The copied sound's folder goes with the deleted alarm.
        assertFalse(copy.parentFile!!.exists())
        assertTrue(AlarmRepository(context).getInstancesByAlarm(alarm.id).isEmpty())
        assertTrue(scheduledForStateManager().isEmpty())
        // Only the preloaded 6:30 alarm is left, and edit mode has ended.
        assertEquals(6, adapter().getAlarm(0).hour)
        assertEquals(View.GONE, tab().findViewById<View>(R.id.edit_bar_layout).visibility)
    }

    // The device's sounds as MediaStore lists them (Robolectric has no media provider): alarm
    // sounds on the internal volume, music on the external one, files in the app's folder.
    class MediaStoreProvider : ContentProvider() {
        /**
         * Ignores the projection, selection and sort order, and answers by volume: the internal
         * volume lists three sounds, and any other volume lists one song.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(arrayOf(MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME)).apply {
                fun add(album: String, file: String, artist: String? = null) =
                    addRow(arrayOf(album, "${context!!.filesDir}/$file", file.substringBefore('.'), artist, file))
                if (uri.pathSegments[0] == "internal") {
                    add("alarms", "Helium.ogg")
                    add("alarms", "Oxygen.ogg")
                    add("ringtones", "Ring.ogg")
                } else add("Songs", "Morning.mp3", "Band")
            }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    // The titles the chooser's rows show, in list order (the header entries show none of these).
    private fun shown(list: ListView) = (0 until list.adapter.count).mapNotNull { position ->
        val row = list.adapter.getView(position, null, list)
        // Takes the first of the chooser's three title views that the row has. Rows with none give
        // null and are dropped.
        listOf(R.id.title_tv, R.id.alarm_ring_choose_item_ringtone_title, R.id.alarm_ring_choose_media_item_title)
            .firstNotNullOfOrNull { row.findViewById<TextView>(it) }?.text?.toString()
    }

    @Test
    fun ringtoneChooserPreviewsAndReturnsAMusicPickKeptInHistory() {
        // Registers the provider under the MediaStore authority, so the chooser's media queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        // Creates each file the provider lists, so the rows point at files that exist.
        listOf("Helium.ogg", "Oxygen.ogg", "Ring.ogg", "Morning.mp3").forEach { File(context.filesDir, it).createNewFile() }
        // Every data source reports default media info, so previews can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        ShadowEnvironment.addExternalDir("sdcard")
        // The chooser reads media files only with all-files access.
        shadowOf(context as Application).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
        tab().findViewById<View>(R.id.alarm_add_btn_container).performClick()
        val editor = opened(activity, AlarmEditActivity::class.java)
        shadowOf(Looper.getMainLooper()).idle()
        editor.get().findViewById<View>(R.id.alarm_edit_rington_layout).performClick()
        val chooser = opened(editor.get(), RingChooseActivity::class.java)
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(),
            chooser.get().intent.getStringExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI))
        val list = chooser.get().findViewById<ListView>(R.id.alarm_ring_choose_activity_lv)
        // Only the "alarms" album is shown; Ring.ogg, in the ringtones album, is left out.
        waitUntil { shown(list) == listOf("Alarm sounds", "Silent", "Helium", "Oxygen") }

        // A tap previews the sound.
        list.performItemClick(null, list.headerViewsCount + 3, 0)
        assertTrue(MediaPlayerHelper.INSTANCE.isPlaying)
        // The music entry reloads this screen (singleTop) with the device's music; a tap picks one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, context.packageManager.getActivityInfo(chooser.get().componentName, 0).launchMode)
        list.adapter.getView(0, null, list).findViewById<View>(R.id.local_music_layout).performClick()
        chooser.newIntent(shadowOf(chooser.get()).nextStartedActivity)
        waitUntil { shown(list) == listOf("Morning") }
        // The first row after the headers, the only song, "Morning".
        list.performItemClick(null, list.headerViewsCount, 0)
        assertTrue(MediaPlayerHelper.INSTANCE.isPlaying)
        // Back shows the pick under "My ringtones"; back again returns it.
        chooser.get().onBackPressed()
        chooser.newIntent(shadowOf(chooser.get()).nextStartedActivity)
        // The earlier pick now heads the list under "My ringtones", before the device sounds.
        waitUntil { shown(list) == listOf("My ringtones", "Morning", "Alarm sounds", "Silent", "Helium", "Oxygen") }
        chooser.get().onBackPressed()

        val music = File(context.filesDir, "Morning.mp3")
        val result = shadowOf(chooser.get()).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(chooser.get()).resultCode)
        // The picked value is the music file's plain path, with type 2.
        assertEquals(music.path, result.getStringExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI))
        assertEquals(2, result.getIntExtra("com.motorola.cn.deskclock.extra.ringtone.picked.type", 0))
        returnTo(editor, chooser.get(), null)
        waitUntil { editor.get().findViewById<TextView>(R.id.ringtone_intro).text.toString() == "Morning" }
        val history = HistoryRepository().getHistory().single()
        // History stores the pick as a file URI in path and as the plain path in info.
        assertEquals(Uri.fromFile(music).toString(), history.path)
        assertEquals(music.path, history.info)
        assertEquals("Morning", history.title)
    }
}
