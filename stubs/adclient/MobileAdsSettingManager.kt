// Stand-in for the ad SDK's internal setting manager (stubs/): not the real SDK; runs the app's init lines and shows no ad.
package adclient

import adflags.AdapterCreator
import android.content.Context
import android.os.RemoteException
import java.util.concurrent.ConcurrentHashMap
import listeners.InitListener

/** Tags are -1 while unset. */
class RequestConfiguration {
    var tagForChildDirectedTreatment: Int = -1
    var tagForUnderAgeOfConsent: Int = -1
}

class RequestConfigurationParcel(config: RequestConfiguration) {
    val tagForChildDirectedTreatment: Int = config.tagForChildDirectedTreatment
    val tagForUnderAgeOfConsent: Int = config.tagForUnderAgeOfConsent
}

/** Told once initialization completes; keeps the last status it was given. */
class InitializationCallback(val manager: MobileAdsSettingManager) {
    @Volatile
    var status: Any? = null
        private set

    fun onInitialized(status: Any?) {
        this.status = status
    }
}

/** Keeps what the app hands the SDK; talks to no service. */
class SettingManagerProxy {
    var initCallback: InitializationCallback? = null
        private set
    var adapterCreator: AdapterCreator? = null
        private set
    var requestConfiguration: RequestConfigurationParcel? = null
        private set

    @Throws(RemoteException::class)
    fun registerInitCallback(callback: InitializationCallback) {
        initCallback = callback
    }

    @Throws(RemoteException::class)
    fun setAdapterCreator(creator: AdapterCreator) {
        adapterCreator = creator
    }

    @Throws(RemoteException::class)
    fun setRequestConfiguration(parcel: RequestConfigurationParcel) {
        requestConfiguration = parcel
    }
}

class MobileAdsSettingManager private constructor() {
    val initLock: Any = Any()
    val managerLock: Any = Any()
    var isInitializing: Boolean = false
    var isInitialized: Boolean = false
    val initListeners: MutableList<InitListener> = ArrayList()
    val requestConfiguration: RequestConfiguration = RequestConfiguration()
    lateinit var manager: SettingManagerProxy

    /** Adapter name to ready; there are no adapters, only the SDK itself. */
    fun getInitializationStatus(): Any? = synchronized(initLock) { mapOf("ads" to isInitialized) }

    fun ensureManager(context: Context) {
        synchronized(managerLock) {
            if (!::manager.isInitialized) manager = SettingManagerProxy()
        }
    }

    fun completeInitialization(context: Context) {
        val queued: List<InitListener>
        synchronized(initLock) {
            isInitialized = true
            isInitializing = false
            queued = ArrayList(initListeners)
            initListeners.clear()
        }
        val status = getInitializationStatus()
        synchronized(managerLock) {
            if (::manager.isInitialized) manager.initCallback?.onInitialized(status)
        }
        for (listener in queued) listener.onInitializationComplete()
    }

    companion object {
        private val shared = MobileAdsSettingManager()

        @JvmStatic
        fun getInstance(): MobileAdsSettingManager = shared
    }
}

/** kind only records which executor ran it (0 background, 1 secondary). */
class InitializeRunnable(
    val manager: MobileAdsSettingManager,
    val context: Context,
    val listener: InitListener,
    val kind: Int,
) : Runnable {
    override fun run() {
        // listener is already queued in manager.initListeners, so it is told from there.
        manager.completeInitialization(context)
    }
}

/** Flag values read by key; an unset flag reads false. */
class FlagStore {
    val values: MutableMap<Any, Boolean> = ConcurrentHashMap()

    fun read(key: Any): Any = values[key] ?: false
}

class ClientRegistry private constructor() {
    val flags: FlagStore = FlagStore()

    companion object {
        @JvmField
        val instance: ClientRegistry = ClientRegistry()
    }
}
