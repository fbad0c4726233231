/*
 * Hosts the app's main screen. onCreate builds the view binding by hand from the inflated drawer
 * layout, connects the toolbar, drawer and nav host to a navigation controller, restores the
 * search query from a SearchViewModel, starts ads SDK initialization and loads a banner. onCreate
 * must run before onSupportNavigateUp, which reads the lateinit navController and configuration
 * set there. Navigating up opens the drawer at top-level destinations and pops the back stack when
 * there is an earlier entry. Otherwise it relaunches the task at the nearest parent graph whose
 * start destination is not the current one.
 */
package com.belnedor.keep.activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchTextWatcher
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelLazy
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.belnedor.keep.R
import adclient.ClientRegistry
import adclient.InitializationCallback
import adclient.InitializeRunnable
import adclient.MobileAdsSettingManager
import adclient.RequestConfigurationParcel
import adflags.AdExecutors
import adflags.AdFlags
import adflags.AdapterCreator
import adflags.InitFlags
import adlog.AdLog
import base.BaseActivity
import androidx.navigation.NavDeepLinkRequest
import androidx.viewbinding.ViewBindings
import databinding.ActivityMainBinding
import holders.CallbackHolder
import listeners.DestinationListener
import listeners.DrawerListener
import listeners.InitListener
import listeners.NavigateUpFallback
import navselection.NavItemListener
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import search.SearchViewModel
import splash.SplashScreenApi31
import splash.SplashScreenLegacy
import androidx.core.app.TaskStackBuilder
import java.util.ArrayDeque

class MainActivity : BaseActivity() {
    /**
     * Assigned at the end of onCreate from the same view that the binding holds as adView. Reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mAdView : AdView
    lateinit var binding: ActivityMainBinding
    @JvmField
    val viewModel: ViewModelLazy<SearchViewModel>
    /**
     * Both navController and configuration are set in onCreate and read by onSupportNavigateUp;
     * configuration carries the drawer and the top-level ids that method checks.
     */
    lateinit var navController: NavHostController
    lateinit var configuration: AppBarConfiguration

    init {
        // Both producers are lambdas, so viewModelStore and the factory are read only at the first
        // viewModel.value read, after super.onCreate.
        val factoryProducer = { defaultViewModelProviderFactory }
        viewModel = ViewModelLazy(SearchViewModel::class, { viewModelStore }, factoryProducer)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        Thread.sleep(1000)

        // API 31 (S) and newer use the platform splash wrapper, older releases the legacy one;
        // install runs before setContentView.
        val splashScreen =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) SplashScreenApi31(this)
            else SplashScreenLegacy(this)

        splashScreen.install()

        // Inflated with no parent and not attached, because setContentView attaches it later. The
        // root must be a DrawerLayout or the cast throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        val rootLayout = view as DrawerLayout

        // Returns Nothing, so each ?: below either yields the view or throws with the full
        // resource name. For example, a layout lacking the Toolbar id fails naming that id.
        fun missingView(id: Int): Nothing {
            val resourceName = view.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }

        // Each lookup searches the inflated tree by id. A view of another type makes the cast
        // throw ClassCastException instead of reaching missingView.
        val enterSearchKeyword = ViewBindings.findChildViewById(view, R.id.EnterSearchKeyword) as EditText?
            ?: missingView(R.id.EnterSearchKeyword)
        val navHostFragmentView = ViewBindings.findChildViewById(view, R.id.NavHostFragment) as FragmentContainerView?
            ?: missingView(R.id.NavHostFragment)
        val navigationView = ViewBindings.findChildViewById(view, R.id.NavigationView) as NavigationView?
            ?: missingView(R.id.NavigationView)
        val takeNoteFab = ViewBindings.findChildViewById(view, R.id.TakeNoteFAB) as FloatingActionButton?
            ?: missingView(R.id.TakeNoteFAB)
        val toolbar = ViewBindings.findChildViewById(view, R.id.Toolbar) as MaterialToolbar?
            ?: missingView(R.id.Toolbar)
        val adView = ViewBindings.findChildViewById(view, R.id.adView) as AdView?
            ?: missingView(R.id.adView)

        // rootLayout is passed twice: once as the binding root and once as the drawerLayout field
        // used for the drawer below.
        binding = ActivityMainBinding(
            rootLayout, rootLayout, enterSearchKeyword, navHostFragmentView,
            navigationView, takeNoteFab, toolbar, adView
        )

        setContentView(binding.root)
        
        // The toolbar has to be the support action bar before setupActionBarWithNavController,
        // which updates that action bar's title and up icon on each destination change.
        setSupportActionBar(binding.Toolbar)
        
        // The layout declares this fragment, so it exists once setContentView returns. A missing
        // or different fragment makes the cast throw.
        val fragment = supportFragmentManager
            .findFragmentById(R.id.NavHostFragment)
        navController = (fragment as NavHostFragment).navController as NavHostController?
            ?: throw IllegalStateException("NavController is not available before onCreate()")

        // Only the menu's direct items are read, so ids inside submenus are not top-level. With
        // three items the set holds three ids, and those screens show the drawer icon instead of
        // an up arrow.
        val menu = binding.NavigationView.menu
        val drawerLayout = binding.drawerLayout
        val topLevelDestinationId = HashSet<Int>()
        val size = menu.size()
        for (index in 0 until size) {
            topLevelDestinationId.add(menu.getItem(index).itemId)
        }

        // The drawer is registered as the openable layout, and onSupportNavigateUp reads it back
        // from this configuration to decide whether to open it.
        val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationId).setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener(NavigateUpFallback()).build()
        configuration = appBarConfiguration

        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        // One holder instance is shared by the item, drawer and destination listeners, so all
        // three work on the same object.
        val callbackHolder = CallbackHolder()

        binding.NavigationView.setNavigationItemSelectedListener(
            NavItemListener(2, callbackHolder, this)
        )

        val drawer = binding.drawerLayout
        val drawerListener = DrawerListener(callbackHolder, this)
        drawer.addDrawerListener(drawerListener)

        navController.addOnDestinationChangedListener(DestinationListener(callbackHolder, this))
        // The first value read creates SearchViewModel. The stored query is set before the text
        // watcher is attached, so restoring it does not trigger the watcher.
        binding.EnterSearchKeyword.setText(viewModel.value.query)
        binding.EnterSearchKeyword.addTextChangedListener(SearchTextWatcher(1, this))

        // Initialize the Mobile Ads SDK.
        val initListener = InitListener()
        // initLock guards the initializing and initialized flags and the listener list;
        // managerLock guards the manager calls. They are taken one after the other, never nested.
        val settingManager = MobileAdsSettingManager.getInstance()
        run initialize@{
            synchronized(settingManager.initLock) {
                // A call made while initialization is in progress only queues this listener. Once
                // initialization has finished, the status is read and the listener is not added.
                if (settingManager.isInitializing) {
                    settingManager.initListeners.add(initListener)
                    return@initialize
                }
                if (settingManager.isInitialized) {
                    settingManager.getInitializationStatus()
                    return@initialize
                }
                // Set while initLock is held, so a concurrent call sees it and queues its listener
                // instead of starting a second initialization.
                settingManager.isInitializing = true
                settingManager.initListeners.add(initListener)
            }
            synchronized(settingManager.managerLock) {
                try {
                    settingManager.ensureManager(this)
                    settingManager.manager.registerInitCallback(InitializationCallback(settingManager))
                    settingManager.manager.setAdapterCreator(AdapterCreator())
                    val requestConfiguration = settingManager.requestConfiguration
                    // -1 in both tags means neither was set, and then no configuration parcel is
                    // sent to the manager.
                    if (requestConfiguration.tagForChildDirectedTreatment != -1 ||
                        requestConfiguration.tagForUnderAgeOfConsent != -1
                    ) {
                        try {
                            settingManager.manager.setRequestConfiguration(
                                RequestConfigurationParcel(requestConfiguration)
                            )
                        } catch (e: RemoteException) {
                            AdLog.warn("Unable to set request configuration parcel.", e)
                        }
                    }
                } catch (e: RemoteException) {
                    // A RemoteException here is only logged. The flags are still read and
                    // initialization still starts below.
                    AdLog.error("MobileAdsSettingManager initialization failed", e)
                }
                // Flags are initialized before the InitFlags and BACKGROUND_INIT reads that
                // follow.
                AdFlags.initialize(this)
                // Both the local flag and BACKGROUND_INIT must be true. The background executor is
                // checked first, then the secondary executor, and otherwise initialization
                // completes synchronously on the calling thread.
                if (InitFlags.initOnBackgroundThread.get() as Boolean &&
                    ClientRegistry.instance.flags.read(AdFlags.BACKGROUND_INIT) as Boolean
                ) {
                    AdLog.info("Initializing on bg thread")
                    AdExecutors.backgroundExecutor.execute(
                        InitializeRunnable(settingManager, this, initListener, 0)
                    )
                } else if (InitFlags.initOnExecutor.get() as Boolean &&
                    ClientRegistry.instance.flags.read(AdFlags.BACKGROUND_INIT) as Boolean
                ) {
                    AdExecutors.secondaryExecutor.execute(
                        InitializeRunnable(settingManager, this, initListener, 1)
                    )
                } else {
                    AdLog.info("Initializing on calling thread")
                    settingManager.completeInitialization(this)
                }
            }
        }

        // This is the same view as binding.adView, looked up again after setContentView. The
        // request is built with no extra options.
        val adViewById: View = findViewById(R.id.adView)
        mAdView = adViewById as AdView
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    override fun onSupportNavigateUp(): Boolean {
        val controller = navController
        val appBarConfiguration = configuration
        // openableLayout is the drawer set in onCreate, so the drawer check runs whenever there is
        // a current destination.
        val openableLayout = appBarConfiguration.openableLayout
        var currentDestination = controller.currentDestination
        val topLevelDestinations = appBarConfiguration.topLevelDestinations
        if (openableLayout != null && currentDestination != null) {
            // Open the drawer when the current destination or one of its parents is a top-level one.
            var isTopLevel = false
            // Walks up the parents, so a destination inside a nested graph whose id is top-level
            // also counts as top-level.
            while (currentDestination != null) {
                if (topLevelDestinations.contains(currentDestination.id)) {
                    isTopLevel = true
                    break
                }
                currentDestination = currentDestination.parent
            }
            if (isTopLevel) {
                val drawerLayout = openableLayout as DrawerLayout
                // openDrawer throws "No drawer view found with gravity START" when there is none.
                drawerLayout.openDrawer(GravityCompat.START)
                return true
            }
        }
        val navigatedUp: Boolean
        // No previous entry means this destination is alone on the back stack, so a pop has
        // nowhere to go inside this activity.
        if (controller.previousBackStackEntry == null) {
            // Deep linked into this task: rebuild the parent's task stack instead of popping.
            val destination = controller.currentDestination
            // With a graph set there is a current destination here; otherwise !! throws.
            var destinationId = destination!!.id
            var parent = destination.parent
            var deepLinked = false
            // Climbs while the child is its parent's start destination; the first parent whose
            // start differs is where Up leads. Example: destination 5 sits in graph 10, whose
            // start is 7, so graph 10 is the target and the new task opens there. If 10's start
            // were 5, the loop would move up to 10's parent. If every level starts with its child,
            // the loop ends and navigatedUp stays false.
            while (parent != null) {
                if (parent.startDestinationId != destinationId) {
                    val args = Bundle()
                    val activity: Activity? = this
                    // When the activity was launched with a data URI, its intent and the matched
                    // deep link's arguments, with defaults filled in, are passed along as extras.
                    if (activity != null && activity.intent != null && this.intent.data != null) {
                        args.putParcelable(
                            NavController.KEY_DEEP_LINK_INTENT,
                            this.intent
                        )
                        val request = NavDeepLinkRequest(this.intent)
                        val deepLinkMatch = controller.graph.matchDeepLink(request)
                        if (deepLinkMatch != null) {
                            args.putAll(deepLinkMatch.destination.addInDefaultArgs(deepLinkMatch.matchingArgs))
                        }
                    }
                    val context = controller.context
                    // Relaunches this same activity class; NEW_TASK with CLEAR_TASK replaces the
                    // current task with the new stack.
                    val intent = if (context is Activity) {
                        Intent(context, context.javaClass)
                    } else {
                        context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
                    }
                    intent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK
                    )
                    val graph = controller.graph ?: throw IllegalStateException(
                        "You must call setGraph() before calling" +
                                " getGraph()"
                    )
                    // Breadth-first search from the root graph for the target parent's id, where
                    // each nested graph queues its children.
                    val startDestDeepLinkId = parent.id
                    val children = ArrayDeque<NavDestination>()
                    children.add(graph)
                    var startDestination: NavDestination? = null
                    while (!children.isEmpty() && startDestination == null) {
                        val child = children.poll()
                        if (child.id == startDestDeepLinkId) {
                            startDestination = child
                            continue
                        }
                        if (child is NavGraph) {
                            val iterator = child.iterator()
                            while (iterator.hasNext()) {
                                children.add(iterator.next())
                            }
                        }
                    }
                    // Only reached when the target parent's id is not anywhere in the graph.
                    if (startDestination == null) {
                        val dest = NavDestination.getDisplayName(context, startDestDeepLinkId)
                        throw IllegalArgumentException(
                            "Navigation destination $dest cannot" +
                                    " be found in the navigation graph $graph"
                        )
                    }
                    // buildDeepLinkIds gives the ids on the path from the root graph down to the
                    // target. The relaunched NavController uses them to rebuild the back stack.
                    intent.putExtra(
                        NavController.KEY_DEEP_LINK_IDS,
                        startDestination.buildDeepLinkIds()
                    )
                    intent.putExtra(NavController.KEY_DEEP_LINK_EXTRAS, args)
                    check(intent.getIntArrayExtra(NavController.KEY_DEEP_LINK_IDS) != null) {
                        "You must call setDestination() before constructing" +
                                " the deep link"
                    }
                    // Parent activities declared for the component go below the relaunch intent,
                    // and every intent in the stack gets the deep link intent as an extra.
                    val task = TaskStackBuilder.create(context)
                    val parentIntent = Intent(intent)
                    var component = parentIntent.component
                    if (component == null) {
                        component = parentIntent.resolveActivity(context.packageManager)
                    }
                    if (component != null) {
                        task.addParentStack(component)
                    }
                    task.addNextIntent(parentIntent)
                    for (index in 0 until task.intentCount) {
                        task.editIntentAt(index)!!.putExtra(NavController.KEY_DEEP_LINK_INTENT, intent)
                    }
                    task.startActivities()
                    // The current activity is finished because the new task replaces it.
                    finish()
                    deepLinked = true
                    break
                }
                // The current parent started with the child, so the search moves one level up.
                destinationId = parent.id
                parent = parent.parent
            }
            navigatedUp = deepLinked
        } else {
            // With an earlier entry on the stack, Up is a plain pop.
            navigatedUp = controller.popBackStack()
        }
        if (!navigatedUp) {
            // The fallback listener never reports the navigation as handled.
            return false
        }
        return true
    }

    companion object {
        @JvmField
        val DEFAULT_VALUE = 0
    }
}
