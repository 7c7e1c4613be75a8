/*
 * Remote interface whose one call takes a wrapped context, three ints and a string and returns a
 * wrapped object.
 */
package com.google.android.gms.plus.a;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract interface a extends IInterface
{
  public abstract IObjectWrapper a(IObjectWrapper wrappedContext, int first, int second, String text, int third)
    throws RemoteException;
}
