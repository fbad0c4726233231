package app.database;

import coroutine.e_2;
import continuations.ContinuationBase;
import coroutines.Scope;
import suspending.SuspendHelper;

public final class SuspendStateMachine
  extends ContinuationBase
{
  public NavOptionsScope options;
  public Object result;
  public Scope scope;
  public int flags;

  public SuspendStateMachine(e_2 continuation) {
    super(continuation);
  }

  @Override
  public final Object h(Object obj) {
    this.result = obj;
    // Mark the call as resumed before re-entering the suspending function.
    this.flags |= Integer.MIN_VALUE;
    return SuspendHelper.run(null, this);
  }
}
