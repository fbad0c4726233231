/*
 * Adapts a single one-argument Kotlin lambda to several unrelated callbacks. invoke dispatches on
 * kind: it passes a throwable to handleError, configures a NavOptionsBuilder for MainActivity, or
 * treats the argument as a MenuItem for a fragment menu. The menu actions navigate from Notes to
 * Search, ask for confirmation before deleting everything in Deleted, observe the label store in
 * Labels, or show a single-choice filter dialog in Search that is preselected from the current
 * sort order. invoke returns Unit for every kind.
 */
package app.database;

import android.content.Context;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;
import com.belnedor.keep.R;
import com.belnedor.keep.activities.MainActivity;
import com.belnedor.keep.fragments.Deleted;
import com.belnedor.keep.fragments.Labels;
import com.belnedor.keep.fragments.Notes;
import com.belnedor.keep.fragments.Search;

import handlers.Callbacks;
import handlers.ClickHandler;
import handlers.NavAnimations;
import handlers.ProviderHandler;
import observers.Observers;
import sorting.SortOrder;

/**
 * kind picks the behaviour and fixes owner's type: 0 and 1 a Job, 2 MainActivity, 3
 * Deleted, 4 Labels, 5 Notes, any other Search.
 */
public final class ActionCallback
  extends kotlin.jvm.internal.Lambda<kotlin.Unit>
  implements kotlin.jvm.functions.Function1<Object, kotlin.Unit>
{
  /**
   * Fixed at construction and read only by the switches, so one instance always takes the same
   * branch.
   */
  public final int kind;
  public final Object owner;
  
  public ActionCallback(int kind, Object owner)
  {
    // Arity 1 matches the Function1 interface implemented below.
    super(1);
    this.kind = kind;
    this.owner = owner;
  }


  /**
   * Only reached through invoke, so kinds 0 to 2 never get here. Every kind outside 3 to 5 casts owner
   * to Search.
   */
  public final void onMenuItemClicked(MenuItem item) {
    switch (kind) {
      case 5:
         {
           // This throws a NullPointerException for a null item before owner is cast or used.
           Intrinsics.checkNotNullParameter(item, "it");
          Notes notes = (Notes)owner;
          Intrinsics.checkNotNullParameter(notes, "$this$findNavController");
          // This throws if the fragment is not hosted inside a NavHostFragment.
          NavController navController = NavHostFragment.findNavController(notes);
          navController.navigate(R.id.NotesToSearch, null, null);
           return;
         }    
       case 3: {
          Intrinsics.checkNotNullParameter(item, "it");
          Deleted deleted  = (Deleted)owner;
          AlertDialog.Builder alert = new AlertDialog.Builder(deleted.requireContext());
          alert.setMessage(R.string.delete_all_notes);
          // The dialog sets only a positive button, so dismissing it takes no action.
          alert.setPositiveButton(R.string.delete, new ClickHandler(1, deleted));
          alert.show();
          return;
        }    
      case 4:  {
          Intrinsics.checkNotNullParameter(item, "it");
          Labels labels=(Labels)owner;
          // getValue forces the lazily created label store into existence on the first click, if
          // it does not exist yet.
          Observers.observe(labels.requireContext(), new ProviderHandler(1, labels.labelStoreLazy.getValue()), Callbacks.INSTANCE );
          return;
        }    
      default: {
          Intrinsics.checkNotNullParameter(item, "it");
          Search search=(Search) owner;
          Context context = search.requireContext();
          // The label order must match the sort order ordinals 0 to 2, because checked is used
          // directly as the list index.
          int[] ids = {R.string.notes, R.string.deleted, R.string.archived};
          String[] strings = new String[3];
          for (int index=0;index<3;index++) {
            String string=context.getString(ids[index]);
            Intrinsics.checkNotNullExpressionValue(string,"context.getString(ids[index])");
            strings[index]=string;
          }
          int checked;
          // The mapping is the identity over three ordinals. For example, ordinal 1 preselects the
          // second entry, the deleted label. An ordinal of 3 or more throws
          // NoWhenBranchMatchedException.
          switch (search.getSettings().sortOrder.ordinal()) {
            case 0: checked=0;break;
            case 1: checked=1;break;
            case 2: checked=2;break;
            default: throw new kotlin.NoWhenBranchMatchedException();
          }
          AlertDialog.Builder builder =new AlertDialog.Builder(search.requireContext());
          builder.setTitle(R.string.filter);  
          CharSequence[] charItems=strings;
          // The dialog has no buttons, so the handler acts on the list click itself.
          ClickHandler onClickListener= new ClickHandler(2, search);
          builder.setSingleChoiceItems(charItems, checked, onClickListener);
          builder.show();
          return;
        }    
    }
  }

  
  /**
   * Kinds 0 and 1 cancel owner, the transaction's control job.
   */
  public final void handleError(Throwable error) {
    switch (kind) {
      case 0: 
	((Job) owner).cancel((java.util.concurrent.CancellationException) null);
        return;
      default:
        ((Job) owner).cancel((java.util.concurrent.CancellationException) null);

    }
  }
  
  @Override
  public final kotlin.Unit invoke(Object obj) {
    switch (kind) {
      case 0: 
        // A non-Throwable argument fails here with ClassCastException.
        handleError((Throwable) obj);
        break;
      case 1:       
        handleError((Throwable) obj); 
        break;
      case 2: {
        NavOptionsBuilder navOptions=(NavOptionsBuilder)obj;
        Intrinsics.checkNotNullParameter(navOptions, "$this$navOptions");
        // Single top keeps a second copy of the destination from stacking when it is already on
        // top.
        navOptions.setLaunchSingleTop(true);
        NavAnimations anim=NavAnimations.enter;
        navOptions.anim(anim);
          NavController navController = ((MainActivity)owner).navController;
          // This follows the lateinit pattern: access before assignment throws
          // UninitializedPropertyAccessException, and the following throw is never reached.
          if (navController==null){
              Intrinsics.throwUninitializedPropertyAccessException("navController");
              throw null;
          }
          NavGraph graph=navController.getGraph();
          if(graph==null) {

              throw new IllegalStateException("You must call setGraph() before calling getGraph()");
          }
                  int startDestinationId= graph.getStartDestinationId();
                  NavAnimations popUpTo=NavAnimations.popUpTo;
                  // Popping back to the start destination leaves the back stack holding only the
                  // start screen below the new destination.
                  navOptions.popUpTo(startDestinationId, popUpTo);
                  break;}
      default: 
        // Every kind from 3 upward lands here, and a non-MenuItem argument throws
        // ClassCastException.
        onMenuItemClicked((MenuItem)obj);
    }
   return kotlin.Unit.INSTANCE;
  }
}
