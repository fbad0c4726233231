/*
 * Helpers that drive the app under Robolectric's paused main looper. They start MainActivity, run
 * queued main-thread work, find the fragment on screen, press menu items, step the drawer slide
 * and reach the text field of the newest dialog. Each helper that posts work ends with idle(), so
 * a test can check the result right after the call.
 */
package com.belnedor.keep

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.belnedor.keep.activities.MainActivity
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Starts the app as its launcher does. */
fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/**
 * Runs the tasks already due on the main looper; the clock does not advance, so delayed tasks stay
 * queued.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done], while work of other threads comes back to it. */
fun waitUntil(done: () -> Boolean) {
    // 500 rounds with a 10 ms sleep in each give other threads about five seconds before the test
    // fails.
    repeat(500) {
        idle()
        if (done()) return
        Thread.sleep(10)
    }
    fail("timed out")
}

/** The screen shown in the NavHostFragment. */
fun MainActivity.screen(): Fragment =
    supportFragmentManager.findFragmentById(R.id.NavHostFragment)!!.childFragmentManager.primaryNavigationFragment!!

fun MainActivity.clickMenu(id: Int) {
    shadowOf(this).clickMenuItem(id)
    idle()
}

/** Lets the drawer's slide run its frames to the end. */
fun MainActivity.settleDrawer() {
    repeat(100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        // Each pass moves the clock one 16 ms frame, and computeScroll applies that frame's step
        // of the drawer's scroller; 100 passes cover 1.6 s.
        binding.drawerLayout.computeScroll()
    }
}

/**
 * Throws when no dialog has been shown, because Kotlin checks the platform value against the
 * non-null return type; latestDialogOrNull is for polling.
 */
fun latestDialog(): Dialog = ShadowDialog.getLatestDialog()

fun latestDialogOrNull(): Dialog? = ShadowDialog.getLatestDialog()

/** The text field of the latest dialog. */
fun dialogField(): EditText = latestDialog().window!!.decorView.editTexts().single()

/**
 * Depth-first, so fields come in layout order; dialogField then demands exactly one and throws
 * otherwise.
 */
private fun View.editTexts(): List<EditText> = when (this) {
    is EditText -> listOf(this)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).editTexts() }
    else -> emptyList()
}
