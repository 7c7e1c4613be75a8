package com.google.android.gms.plus.a;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;

import com.google.android.gms.plus.a_2;

public final class c extends com.google.android.gms.dynamic.RemoteCreator
{
  private static final c a = new c();

  private c()
  {
    super("com.google.android.gms.plus.plusone.PlusOneButtonCreatorImpl");
  }

  public static View a(Context context, int first, int second, String text, int third)
  {
    try
    {
      // A null text is rejected up front, so it takes the fallback path instead of reaching the
      // remote call.
      if (text == null)
        throw new NullPointerException();
      // Creates the view through the remote creator, passing a wrapped context and unwrapping the
      // returned object as a View.
      View view = (View)com.google.android.gms.dynamic.ObjectWrapper.unwrap(((com.google.android.gms.plus.a.a)a.getRemoteCreatorInstance(context)).a(com.google.android.gms.dynamic.ObjectWrapper.wrap(context), first, second, text, third));
      return view;
    }
    catch (Exception e)
    {
      // Any failure, including a missing text, falls back to the local view below.
    }
    // The local view gets only the context and the first int; the other arguments are dropped.
    return new a_2(context, first);
  }

  protected final Object getRemoteCreator(IBinder binder)
  {
    if (binder == null)
      return null;
    // When the binder is in the same process, the local implementation is used directly without a
    // proxy.
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
    if ((localInterface instanceof com.google.android.gms.plus.a.a))
      return (com.google.android.gms.plus.a.a)localInterface;
    return new b(binder);
  }
}
