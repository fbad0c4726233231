package app.export

import androidx.fragment.app.Fragment

/** The screen that shares what is printed. */
class ShareContext(@JvmField val owner: Fragment)
