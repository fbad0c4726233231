package app.database;

import android.content.Context;
import android.view.MenuItem;

import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.timepicker.a_2;
import com.belnedor.keep.R;
import com.belnedor.keep.activities.MainActivity;
import com.belnedor.keep.fragments.Deleted;
import com.belnedor.keep.fragments.Labels;
import com.belnedor.keep.fragments.Notes;
import com.belnedor.keep.fragments.Search;

import coroutines.Cancellable;
import coroutines.Resumable;
import dialog.AlertBuilder;
import functions.LambdaBase;
import handlers.Callbacks;
import handlers.ClickHandler;
import handlers.NavAnimations;
import handlers.ProviderHandler;
import observers.Observers;
import sorting.SortOrder;
import store.LabelStore;

/**
 * kind picks the behaviour and fixes owner's type: 0 Resumable, 1 Cancellable, 2 MainActivity, 3
 * Deleted, 4 Labels, 5 Notes, any other Search.
 */
public final class ActionCallback
  extends LambdaBase
  implements j5.l_2
{
  public final int kind;
  public final Object owner;
  
  public ActionCallback(int kind, Object owner)
  {
    super(1);
    this.kind = kind;
    this.owner = owner;
  }


  /**
   * Only reached through f, so kinds 0 to 2 never get here. Every kind outside 3 to 5 casts owner
   * to Search.
   */
  public final void onMenuItemClicked(MenuItem item) {
    switch (kind) {
      case 5:
         {
           a_2.k(item, "it");
          Notes notes = (Notes)owner;
          a_2.l(notes, "$this$findNavController");
          androidx.navigation.j_2 navController = NavHostFragment.O(notes);
          navController.f(R.id.NotesToSearch, null, null);
           return;
         }    
       case 3: {
          a_2.k(item, "it");
          Deleted deleted  = (Deleted)owner;
          int i = Deleted.VIEW_ID;
          AlertBuilder alert = new AlertBuilder(deleted.H());
          alert.setMessage(R.string.delete_all_notes);
          alert.setPositiveButton(R.string.delete, new ClickHandler(1, deleted));
          alert.show();
          alert.dismiss();
          return;
        }    
      case 4:  {
          a_2.k(item, "it");
          Labels labels=(Labels)owner;
          int i=Labels.VIEW_ID;
          Observers.observe(labels.H(), new ProviderHandler(1, (LabelStore) labels.labelStoreLazy.a()), Callbacks.INSTANCE );
          return;
        }    
      default: {
          a_2.k(item, "it");
          Search search=(Search) owner;
          int i=Search.VIEW_ID;
          Context context = search.H();
          // The order of these labels must match the SortOrder ordinals, because ordinal 0 to 2 is
          // used as the checked index.
          int[] ids = {R.string.notes, R.string.deleted, R.string.archived};
          String[] strings = new String[3];
          for (int index=0;index<3;index++) {
            String string=context.getString(ids[index]);
            a_2.j(string,"context.getString(ids[index])");
            strings[index]=string;
          }
          int checked;
          switch (search.getSettings().sortOrder.ordinal()) {
            case 0: checked=0;break;
            case 1: checked=1;break;
            case 2: checked=2;break;
            // A SortOrder with an ordinal above 2 has no label and throws here.
            default: throw new androidx.fragment.app.h_2((SortOrder) null);
          }
          AlertBuilder builder =new AlertBuilder(search.H());
          builder.setTitle(R.string.filter);  
          CharSequence[] charItems=strings;
          ClickHandler onClickListener= new ClickHandler(2, search);
          d.j_2 params=(d.j_2) builder.params;
          params.l=charItems;
          params.n=onClickListener;
          params.s=checked;
          params.r=true;
          builder.show();
          builder.dismiss();
          return;
        }    
    }
  }

  
  /**
   * Kind 0 treats owner as Resumable and every other kind treats it as Cancellable.
   */
  public final void handleError(Throwable error) {
    switch (kind) {
      case 0: 
	a_2.f((Resumable)owner);
        return;
      default:
        a_2.f((Cancellable)owner);

    }
  }
  
  /**
   * Kinds 0 and 1 take a Throwable, kind 2 takes nav options, and any other kind takes a MenuItem.
   */
  @Override
  public final Object f(Object obj) {
    switch (kind) {
      case 0: 
        handleError((Throwable) obj);
        break;
      case 1:       
        handleError((Throwable) obj); 
        break;
      case 2: {
        androidx.navigation.w_2 navOptions=(androidx.navigation.w_2)obj;
        a_2.k(navOptions, "$this$navOptions");
        navOptions.b=true;
        NavAnimations anim=NavAnimations.enter;
        androidx.navigation.b_2 builder= new androidx.navigation.b_2();
        anim.f(builder);
        androidx.navigation.u_2 animOptions= navOptions.a;
        animOptions.a=builder.a;
        animOptions.b=builder.b;
        animOptions.c=builder.c;
        animOptions.d=builder.d;
          androidx.navigation.j_2 navController = ((MainActivity)owner).navController;
          // navController must be set before this runs, or the call throws.
          if (navController==null){
              a_2.S("navController");
              throw null;
          }
          androidx.navigation.r_2 graph=navController.d;
          // The back stack pops up to the graph's start destination, so a graph must be set first.
          if(graph==null) {

              throw new IllegalStateException("You must call setGraph() before calling getGraph()");
          }
                  int startDestinationId= graph.u;
                  NavAnimations popUpTo=NavAnimations.popUpTo;
                  navOptions.c=startDestinationId;
                  navOptions.d=false;
                  androidx.navigation.h0_2 popUpToBuilder=new androidx.navigation.h0_2();
                  popUpTo.f(popUpToBuilder);
                  navOptions.d=popUpToBuilder.a;
                  break;}
      default: 
        onMenuItemClicked((MenuItem)obj);
    }
   return a5.e_2.a;
  }
}
