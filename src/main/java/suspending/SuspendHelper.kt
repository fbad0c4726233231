/*
 * A suspend function that returns its argument unchanged without ever suspending.
 */
package suspending

/** The suspending call that SuspendStateMachine re-enters when resumed: it hands back its value. */
object SuspendHelper {
    @JvmStatic
    suspend fun run(value: Any?): Any? = value
}
