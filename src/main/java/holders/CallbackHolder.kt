/*
 * A single mutable slot; item is null until something stores one.
 */
package holders

import android.view.MenuItem

/** The drawer item tapped last, kept from the tap until the drawer has closed. */
class CallbackHolder {
    var item: MenuItem? = null
}
