/*
 * Builds a view through a remote creator loaded by class name, and falls back to a locally built
 * a_2 when the remote path fails for any reason. The static INSTANCE supplies the creator, and
 * getRemoteCreator turns the loaded binder into a local interface or a b proxy.
 */
package com.google.android.gms.plus.a;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.view.View;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamic.RemoteCreator;
import com.google.android.gms.plus.a_2;

public final class c extends RemoteCreator
{
  private static final c INSTANCE = new c();

  private c()
  {
    super("com.google.android.gms.plus.plusone.PlusOneButtonCreatorImpl");
  }

  public static View a(Context context, int first, int second, String text, int third)
  {
    try
    {
      if (text == null)
        throw new NullPointerException();
      // Wraps the context for the remote side and unwraps the returned object as the view.
      return ObjectWrapper.unwrap(((a)INSTANCE.getRemoteCreatorInstance(context)).a(ObjectWrapper.wrap(context), first, second, text, third));
    }
    catch (Exception e)
    {
      // Any failure, including a missing text, falls back to the local view below.
    }
    return new a_2(context, first);
  }

  protected final Object getRemoteCreator(IBinder binder)
  {
    if (binder == null)
      return null;
    // A binder in the same process hands back its own implementation, so no proxy is needed.
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.plus.internal.IPlusOneButtonCreator");
    if ((localInterface instanceof a))
      return localInterface;
    return new b(binder);
  }
}
