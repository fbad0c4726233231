/*
 * Two shared option blocks that navigation builders call with their builder, cast according to
 * kind.
 */
package handlers

import androidx.navigation.AnimBuilder
import androidx.navigation.PopUpToBuilder

/** The nav option blocks of drawer navigation: [enter] sets the animations, [popUpTo] keeps the start destination. */
class NavAnimations private constructor(private val kind: Int) : (Any) -> Unit {
    override fun invoke(builder: Any) {
        // Kind 0 needs an AnimBuilder and any other kind a PopUpToBuilder, or the cast throws.
        if (kind == 0) {
            val anim = builder as AnimBuilder
            // All four transitions fade, so entering and popping look alike.
            anim.enter = android.R.anim.fade_in
            anim.exit = android.R.anim.fade_out
            anim.popEnter = android.R.anim.fade_in
            anim.popExit = android.R.anim.fade_out
        } else {
            (builder as PopUpToBuilder).inclusive = false
        }
    }

    companion object {
        @JvmField
        val enter = NavAnimations(0)

        @JvmField
        val popUpTo = NavAnimations(1)
    }
}
