/*
 * Runs ContentResolver operations asynchronously through AsyncQueryHandler and forwards each
 * completion to a QueryCallback held only by weak reference. Once the callback has been collected,
 * results are dropped, and query cursors are closed. setListener can swap the target at any time,
 * and a later completion goes to the newest listener.
 */
package com.ixterex.workit;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.lang.ref.WeakReference;

public class CallbackQueryHandler
  extends AsyncQueryHandler
{
  /**
   * Weak, so a pending operation never keeps the callback reachable; get() returns null after
   * collection.
   */
  private WeakReference<QueryCallback> listener;
  
  public CallbackQueryHandler(Context context, QueryCallback queryCallback)
  {
    super(context.getContentResolver());
    setListener(queryCallback);
  }
  
  public void setListener(QueryCallback queryCallback)
  {
    this.listener = new WeakReference<>(queryCallback);
  }
  
  protected void onQueryComplete(int token, Object cookie, Cursor cursor)
  {
    // Read once into a local, so the reference cannot be cleared between the null check and the
    // call.
    QueryCallback callback = this.listener.get();
    if (callback != null)
    {
      // From here the callback owns the cursor and must close it.
      callback.onQueryComplete2(token, cookie, cursor);
      return;
    }
    // Nobody is left to consume the cursor, so release it here.
    if (cursor != null) {
    cursor.close();
    }
   
  }
  
  protected void onUpdateComplete(int token, Object cookie, int result)
  {
    QueryCallback callback = this.listener.get();
    if (callback != null) {
      callback.onUpdateComplete2(token, cookie, result);
    }
  }
  
  protected void onInsertComplete(int token, Object cookie, Uri uri)
  {
    QueryCallback callback = this.listener.get();
    if (callback != null) {
      callback.onInsertComplete2(token, cookie, uri);
    }
  }
  
  protected void onDeleteComplete(int token, Object cookie, int result)
  {
    QueryCallback callback = this.listener.get();
    if (callback != null) {
      callback.onDeleteComplete2(token, cookie, result);
    }
  }
  
  public static abstract interface QueryCallback
  {
	public abstract void onQueryComplete2(int token, Object cookie, Cursor cursor);
	  
	public abstract void onDeleteComplete2(int token, Object cookie, int result);
	
    public abstract void onInsertComplete2(int token, Object cookie, Uri uri);
    
    public abstract void onUpdateComplete2(int token, Object cookie, int result);
  }
}
