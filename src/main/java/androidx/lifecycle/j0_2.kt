package androidx.lifecycle

import kotlin.reflect.KClass

/**
 * Creates the view model of class [b] on first request and returns the cached instance afterwards.
 */
class j0_2<VM : ViewModel>(
    @JvmField val b: KClass<VM>,
    @JvmField val c: () -> ViewModelStore,
    @JvmField val d: () -> ViewModelProvider.Factory
) {
    @JvmField
    var a: VM? = null

    fun a(): VM {
        // Producers c and d are called only while a is null, so the provider is built on the first
        // request only.
        return a ?: ViewModelProvider(
            c(),
            d()
        )[b.java]
            .also { a = it }
    }
}
