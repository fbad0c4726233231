/*
 * Holds references to the main layout's views so code reaches them as fields instead of by lookup;
 * DestinationListener and Notes read them through MainActivity.binding.
 */
package databinding;

import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/** The views of layout/activity_main.xml, written by hand as the view binding of that layout. */
public final class ActivityMainBinding implements ViewBinding {
    private final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final EditText EnterSearchKeyword;
    public final FragmentContainerView NavHostFragment;
    public final NavigationView NavigationView;
    public final FloatingActionButton TakeNoteFAB;
    public final MaterialToolbar Toolbar;
    /**
     * The banner view from the Google Mobile Ads SDK.
     */
    public final AdView adView;

    /**
     * Only stores the views it is given; whoever builds it must pass views already inflated from
     * the layout.
     */
    public ActivityMainBinding(DrawerLayout rootView, DrawerLayout drawerLayout, EditText EnterSearchKeyword,
            FragmentContainerView NavHostFragment, NavigationView NavigationView, FloatingActionButton TakeNoteFAB,
            MaterialToolbar Toolbar, AdView adView) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.EnterSearchKeyword = EnterSearchKeyword;
        this.NavHostFragment = NavHostFragment;
        this.NavigationView = NavigationView;
        this.TakeNoteFAB = TakeNoteFAB;
        this.Toolbar = Toolbar;
        this.adView = adView;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }
}
