/*
 * Turns touches on a TextView into link clicks: each event finds the URLSpan under the touch point
 * and selects that link's text while the finger stays on it. The pressedSpan and selecting fields
 * carry state between events; ACTION_DOWN sets them and UP or CANCEL clears them.
 */
package text.linkmovement

import android.graphics.RectF
import android.text.Selection
import android.text.Spannable
import android.text.method.ArrowKeyMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import app.database.LinkClickHandler

class LinkTouchMovementMethod internal constructor(private val listener: LinkClickHandler) : ArrowKeyMovementMethod() {
	// True while the text of the touched link is selected.
	internal var selecting: Boolean = false
	internal var pressedSpan: URLSpan? = null
	private val linkBounds = RectF()

	override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
		widget.autoLinkMask = 0 // Turn off automatic linking of the text.

		val action = event.action

		// Maps view coordinates to layout coordinates, e.g. touch x 50 with left padding 10 and
		// scrollX 0 gives 40.
		val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
		val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY

		val line = widget.layout.getLineForVertical(y)
		val off = widget.layout.getOffsetForHorizontal(line, x.toFloat())
		// The line's occupied rectangle rejects touches past the line's end, which
		// getOffsetForHorizontal would otherwise snap onto the last character.
		linkBounds.left = widget.layout.getLineLeft(line)
		linkBounds.top = widget.layout.getLineTop(line).toFloat()
		linkBounds.right = linkBounds.left + widget.layout.getLineWidth(line)
		linkBounds.bottom = widget.layout.getLineBottom(line).toFloat()

		// The first link under the touch point, if the point lies within the line's bounds
		val link = if (linkBounds.contains(x.toFloat(), y.toFloat())) {
			buffer.getSpans(off, off, URLSpan::class.java).firstOrNull()
		} else null

		if (action == MotionEvent.ACTION_DOWN) pressedSpan = link

		var handled = pressedSpan != null

		when (action) {
			MotionEvent.ACTION_DOWN -> if (!selecting && link != null) {
				selecting = true
				Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link))
			}
			MotionEvent.ACTION_UP -> {
				// The listener fires only when the release lands on the same span pressed at
				// ACTION_DOWN.
				if (handled && link == pressedSpan && link != null) listener(link)
				pressedSpan = null
				if (selecting) {
					selecting = false
					Selection.removeSelection(widget.text as Spannable)
				}
			}
			MotionEvent.ACTION_MOVE -> if (link != null) {
				if (!selecting) {
					selecting = true
					Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link))
				}
			} else if (selecting) {
				selecting = false
				Selection.removeSelection(widget.text as Spannable)
			}
			MotionEvent.ACTION_CANCEL -> {
				pressedSpan = null
				if (selecting) {
					selecting = false
					Selection.removeSelection(widget.text as Spannable)
				}
				handled = false
			}
			else -> handled = false
		}
		return handled
	}
}
