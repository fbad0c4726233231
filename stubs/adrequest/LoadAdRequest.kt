// Stand-in for the ad SDK's ad request (stubs/): not the real SDK; only keeps what its builder held.
package adrequest

import adbuilder.LoadAdRequestBuilder

class LoadAdRequest(builder: LoadAdRequestBuilder) {
    val contentUrl: String? = builder.contentUrl
}
