// Stand-in for the ad SDK's ad request builder (stubs/): not the real SDK; only keeps the content URL.
package adbuilder

class LoadAdRequestBuilder(val contentUrl: String?)
