// Stand-in for the ad SDK's banner view (stubs/): not the real SDK; keeps the last request, loads nothing and shows no ad.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    constructor(context: Context) : this(context, null)

    var lastRequest: AdRequest? = null
        private set

    /**
     * The real AdView throws when the ad size or ad unit ID is unset; this stub checks neither.
     */
    fun loadAd(request: AdRequest) {
        lastRequest = request
    }

    /** No ad is shown, so the banner takes no height. */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0)
    }
}
