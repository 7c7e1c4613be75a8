/*
 * Base Binder proxy: a() starts a request parcel stamped with the interface descriptor, a subclass
 * writes its arguments, and a(int, Parcel) sends it synchronously and returns the reply, which the
 * caller must read and then recycle.
 */
package com.google.android.gms.internal.e;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class a
  implements IInterface
{
  private final IBinder binder;
  private final String descriptor;

  protected a(IBinder binder, String descriptor)
  {
    this.binder = binder;
    this.descriptor = descriptor;
  }

  public IBinder asBinder()
  {
    return this.binder;
  }

  protected final Parcel a()
  {
    Parcel parcel = Parcel.obtain();
    parcel.writeInterfaceToken(this.descriptor);
    return parcel;
  }

  // Sends the request and returns the reply; the request parcel is always recycled.
  protected final Parcel a(int code, Parcel data) throws RemoteException
  {
    Parcel reply = Parcel.obtain();
    try
    {
      this.binder.transact(code, data, reply, 0);
      // Turns an exception written by the remote side into a local throw before any result is
      // read.
      reply.readException();
      return reply;
    }
    catch (RuntimeException e)
    {
      reply.recycle();
      throw e;
    }
    finally
    {
      data.recycle();
    }
  }
}
