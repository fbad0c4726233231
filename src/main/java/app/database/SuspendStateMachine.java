/*
 * Continuation for a suspending call into SuspendHelper.run. On resumption it stores the incoming
 * value and re-enters run with itself, so the suspended work continues from its saved state.
 */
package app.database;

import androidx.navigation.NavOptionsBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;
import suspending.SuspendHelper;

public final class SuspendStateMachine
  extends ContinuationImpl
{
  public NavOptionsBuilder options;
  public Object result;
  public CoroutineScope scope;
  public int flags;

  public SuspendStateMachine(Continuation<Object> continuation) {
    super(continuation);
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    // run reads this value on re-entry as the outcome of the suspension.
    this.result = obj;
    // Mark the call as resumed before re-entering the suspending function.
    this.flags |= Integer.MIN_VALUE;
    return SuspendHelper.run(null, this);
  }
}
