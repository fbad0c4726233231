// Stand-in for an SDK listener type (stubs/): not the real SDK; a bare interface.
package common

interface ResetListener {
    fun onReset()
}
