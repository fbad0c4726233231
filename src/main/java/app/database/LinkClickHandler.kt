package app.database

import android.text.style.URLSpan

/** Told of a link that was tapped. */
typealias LinkClickHandler = (URLSpan) -> Unit
