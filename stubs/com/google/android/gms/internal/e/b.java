// Stand-in: play-services-plus's parcel helper is not served by any registry here.
package com.google.android.gms.internal.e;

import android.os.IInterface;
import android.os.Parcel;

public final class b
{
  private b()
  {
  }

  /**
   * Writes the interface's binder into the parcel, or a null binder for a null interface.
   */
  public static void a(Parcel parcel, IInterface value)
  {
    parcel.writeStrongBinder(value == null ? null : value.asBinder());
  }
}
