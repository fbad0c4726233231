// Stand-in for an SDK callback type (stubs/): not the real SDK; a bare interface.
package callbacks

interface Callback {
    fun call()
}
