/*
 * Binder proxy for the creator interface: writes the wrapped context and the arguments in declared
 * order, sends transaction code 1, and turns the returned binder back into an IObjectWrapper.
 */
package com.google.android.gms.plus.a;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class b extends com.google.android.gms.internal.e.a
  implements a
{
  b(IBinder binder)
  {
    super(binder, "com.google.android.gms.plus.internal.IPlusOneButtonCreator");
  }

  public final IObjectWrapper a(IObjectWrapper wrappedContext, int first, int second, String text, int third)
    throws RemoteException
  {
    // The write order must match the order the remote side reads its arguments.
    Parcel data = a();
    com.google.android.gms.internal.e.b.a(data, wrappedContext);
    data.writeInt(first);
    data.writeInt(second);
    data.writeString(text);
    data.writeInt(third);
    Parcel reply = a(1, data);
    IObjectWrapper result = IObjectWrapper.Stub.asInterface(reply.readStrongBinder());
    reply.recycle();
    return result;
  }
}
