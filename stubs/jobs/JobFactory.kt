// Stand-in for the SDK's job factory (stubs/): not the real SDK; a job only holds its id.
package jobs

class Job(val id: Int)

object JobFactory {
    @JvmStatic
    fun create(id: Int, a: Any?, b: Any?): Job = Job(id)
}
