/*
 * Robolectric tests of single helpers: the drawer colour selector and its inflater, and the
 * sign-in account cache. They also cover codec name parsing and error logging, slot changes in
 * ChangeTracker, and CombinedContext. The last two check the asynchronous main Handler and
 * RequiredValueLiveData. Each test builds its object directly, except the colour test, which
 * launches the activity to read the colours NavItemListener set.
 */
package com.belnedor.keep

import ads.ByteReader
import android.content.Context
import android.graphics.Color
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.handler.AsyncHandler
import coroutine.CombinedContext
import database.ChangeTracker
import database.CodecInfo
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.Job
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.xmlpull.v1.XmlPullParserException
import settings.RequiredValueLiveData
import signin.GoogleSignInCache
import ui.colors.ColorStateListInflater

@RunWith(RobolectricTestRunner::class)
class PiecesTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun drawerItemColoursComeFromTheSelector() {
        val colors = launch().binding.NavigationView.itemTextColor!!
        // The checked state takes the primary colour.
        assertEquals(context.getColor(R.color.primary), colors.getColorForState(intArrayOf(android.R.attr.state_checked), 0))
        // #FF000000 with android:alpha 0.6
        assertEquals(Color.argb(153, 0, 0, 0), colors.defaultColor)
        // nav_graph is valid XML but not a selector, so inflating it must throw
        // XmlPullParserException.
        val notASelector = context.resources.getXml(R.xml.nav_graph)
        assertThrows(XmlPullParserException::class.java) { ColorStateListInflater.inflate(context.resources, notASelector, null) }
    }

    @Test
    fun savedAccountIsReadFromTheSignInPreferences() {
        val preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)
        val cache = GoogleSignInCache.getInstance(context)
        // With nothing saved yet, the cache gives null.
        assertNull(cache.getSavedAccount())
        // The default key holds the account id, and the account JSON sits under a key built from
        // that id.
        preferences.edit().putString("defaultGoogleSignInAccount", "42").putString("googleSignInAccount:42",
            """{"id":"42","email":"ann@example.com","displayName":"Ann","expirationTime":100,"obfuscatedIdentifier":"o","grantedScopes":[]}""").commit()
        // The entry written after the cache was created is found, so the cache reads the
        // preferences on each call.
        assertEquals("ann@example.com", cache.getSavedAccount()!!.email)
        // Unparsable JSON gives null rather than an exception.
        preferences.edit().putString("googleSignInAccount:42", "{broken").commit()
        assertNull(cache.getSavedAccount())
    }

    @Test
    fun codecStringIsParsedAndErrorsAreReported() {
        // Three inputs map to the expected names, and the fourth has no name and gives null.
        assertEquals("dvhe.05.09", CodecInfo.parseCodec(ByteReader(byteArrayOf(0, 0, 0x0A, 0x48))).name)
        assertEquals("hev1.08.12", CodecInfo.parseCodec(ByteReader(byteArrayOf(0, 0, 0x10, 0x60))).name)
        assertEquals("avc3.09.00", CodecInfo.parseCodec(ByteReader(byteArrayOf(0, 0, 0x12, 0))).name)
        assertNull(CodecInfo.parseCodec(ByteReader(byteArrayOf(0, 0, 0x06, 0))))
        // logError puts the codec name in the log message and attaches the throwable.
        CodecInfo("dvhe.05.09").logError(IllegalStateException("decoder gone"))
        val logged = ShadowLog.getLogs().last()
        assertTrue(logged.msg.contains("dvhe.05.09"))
        assertEquals("decoder gone", logged.throwable.message)
    }

    @Test
    fun changeTrackerReportsSlotsThatBecameActiveOrInactive() {
        val tracker = ChangeTracker(2)
        // Nothing has been marked dirty yet, so takeChanges gives null.
        assertNull(tracker.takeChanges())
        (tracker.results as LongArray)[0] = 3
        tracker.dirty = true
        // Per slot: 1 where a slot went from zero to nonzero, and 0 where it stayed the same.
        assertArrayEquals(intArrayOf(1, 0), tracker.takeChanges())
        (tracker.results as LongArray)[0] = 0
        (tracker.results as LongArray)[1] = 1
        tracker.dirty = true
        // Slot 0 went back to zero, giving 2, and slot 1 became nonzero, giving 1.
        assertArrayEquals(intArrayOf(2, 1), tracker.takeChanges())
        // Taking changes clears the dirty state, so the next call gives null.
        assertNull(tracker.takeChanges())
    }

    @Test
    fun combinedContextFindsRemovesAndComparesElements() {
        val name = CoroutineName("a")
        val job = Job()
        val combined = CombinedContext(job, name)
        assertSame(name, combined[CoroutineName])
        assertSame(job, combined[Job])
        // Removing Job leaves the bare name element itself.
        assertSame(name, combined.minusKey(Job))
        // Removing a key that is not present gives back the same instance.
        assertSame(combined, combined.minusKey(kotlinx.coroutines.CoroutineExceptionHandler))
        // Equality ignores the order of the elements.
        assertEquals(CombinedContext(name, job), combined)
        // A context holding an extra, different name is not equal.
        assertNotEquals(CombinedContext(name, CombinedContext(job, CoroutineName("b"))), combined)
        // Removing the only real element leaves EmptyCoroutineContext.
        assertEquals(EmptyCoroutineContext, CombinedContext(name, EmptyCoroutineContext).minusKey(CoroutineName))
    }

    @Test
    fun mainHandlerSendsAsynchronousMessages() {
        val handler = AsyncHandler.createMainHandler(Looper.getMainLooper())
        val message = handler.obtainMessage()
        handler.sendMessage(message)
        // Messages sent through the main handler are marked asynchronous, so sync barriers do not
        // hold them back.
        assertTrue(message.isAsynchronous)
    }

    @Test
    fun requiredValueThrowsWhenNull() {
        assertEquals("set", RequiredValueLiveData("set").requireValue())
        // A null value makes requireValue throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { RequiredValueLiveData(null).requireValue() }
    }
}
