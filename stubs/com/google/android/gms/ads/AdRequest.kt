// Stand-in for the ad SDK's ad request (stubs/): not the real SDK; a request holds nothing.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
