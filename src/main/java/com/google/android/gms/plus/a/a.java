package com.google.android.gms.plus.a;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface a extends IInterface
{
  /**
   * Remote call that takes a wrapped context and returns a wrapped result.
   */
  public abstract com.google.android.gms.dynamic.IObjectWrapper a(com.google.android.gms.dynamic.IObjectWrapper wrappedContext, int first, int second, String text, int third)
    throws RemoteException;
}
