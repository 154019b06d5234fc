/*
 * Drives core's RemoteServiceChannelImpl against a WorldClockService that Robolectric creates,
 * with the service's binder registered so the channel's bindService receives it in the same
 * process. Each request is a Bundle that holds only the command key. Replies are posted to the
 * main looper from worker threads, so each test pumps that looper with idleUntil. The first test
 * checks that the channel writes a sequence into each request and that the reply carries the same
 * one back. The second test checks that a request the service never answers ends in a timeout
 * error, while a later request still gets its reply.
 */
package com.motorola.plugin.core

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.motorola.plugin.WorldClockInfo
import com.motorola.plugin.WorldClockService
import com.motorola.plugin.aura.stopwatch.StopWatchCmdImpl
import com.motorola.plugin.core.channel.RemoteServiceChannelImpl
import com.motorola.plugin.sdk.channel.IRemoteChannelTransfer
import kotlinx.coroutines.TimeoutCancellationException
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** core's channel, bound in-process to the app's WorldClockService as a host hands it to a card. */
@RunWith(RobolectricTestRunner::class)
class RemoteServiceChannelTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var channel: RemoteServiceChannelImpl

    @Before
    fun setUp() {
        // create() runs onCreate, so the service is set up before onBind hands out the binder that
        // bindService will deliver for this component.
        val service = Robolectric.buildService(WorldClockService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WorldClockService::class.java), service.onBind(Intent())
        )
        // The 3000 ms call timeout is below idleUntil's 5 s limit, so the unanswered request in
        // the second test fails within that test's wait.
        channel = RemoteServiceChannelImpl(
            app, Intent(app, WorldClockService::class.java), "test-host",
            javaClass.classLoader!!, remoteCallTimeoutMs = 3000
        )
    }

    @After
    fun tearDown() {
        // Each test gets a fresh channel from setUp, and it is released here.
        channel.dispose()
    }

    private fun command(cmd: Int) = Bundle().apply { putInt(WorldClockService.MYSCREEN_EXT_CMD, cmd) }

    /** Replies come from worker threads to the main looper; runs it until [done] or 5 s. */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        // The loop stops on whichever comes first and never fails by itself at 5 s, so a missing
        // reply shows up in the assertions that follow.
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The sleep gives the worker threads time to post their replies before the next idle
            // pass.
            Thread.sleep(10)
        }
    }

    @Test
    fun eachRequestGetsTheReplyStampedWithItsSequence() {
        // The two requests are identical, so only the sequence can tell their replies apart.
        val requests = listOf(command(21), command(21))
        val replies = arrayOfNulls<Bundle>(2)
        val errors = mutableListOf<Throwable>()
        // Each reply is stored at its request's index, so a reply delivered to the wrong request
        // shows up as a sequence mismatch below.
        requests.forEachIndexed { i, request -> channel.transfer(request, { errors += it }) { replies[i] = it } }
        idleUntil { replies.all { it != null } }

        assertEquals(emptyList<Throwable>(), errors)
        requests.forEachIndexed { i, request ->
            val sequence = request.getInt(IRemoteChannelTransfer.EXTRA_SEQUENCE)
            // Sequences start at 1 on a new channel: the first request gets 1 and the second gets
            // 2.
            assertEquals(i + 1, sequence)
            assertEquals(sequence, replies[i]!!.getInt(IRemoteChannelTransfer.EXTRA_SEQUENCE))
            assertNotNull(replies[i]!!.getParcelable<WorldClockInfo>("clock_result_info"))
        }
    }

    @Test
    fun commandWithoutReplyEndsInErrorAndLeavesHostResponsive() {
        var unanswered: Bundle? = null
        var error: Throwable? = null
        // The test expects no reply to this command, only a call to its error callback.
        channel.transfer(command(StopWatchCmdImpl.CMD_CLI_STOPWATCH_RESET), { error = it }) { unanswered = it }
        var reply: Bundle? = null
        channel.transfer(command(21), {}) { reply = it }

        // The second request is answered before the first one's 3000 ms timeout runs out, so an
        // unanswered call does not hold back later ones.
        idleUntil { reply != null }
        assertNotNull(reply)
        idleUntil { error != null }
        assertTrue(error is TimeoutCancellationException)
        assertNull(unanswered)
    }
}
