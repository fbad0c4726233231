package com.belnedor.keep

import android.view.View
import com.belnedor.keep.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun opensOnNotesWithDrawerMenuAndSearchField() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(R.id.Notes, activity.navController.currentDestination!!.id)
        val menu = activity.binding.NavigationView.menu
        assertEquals(listOf("Notes", "Deleted", "Labels", "Settings"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertEquals(View.GONE, activity.binding.EnterSearchKeyword.visibility)
    }
}
