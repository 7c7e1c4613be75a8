/*
 * Inserts a user-made program through the content provider and places it one past the highest
 * stored Position. It returns the new row id taken from the Uri the provider gives back.
 */
package com.ixterex.workit.touch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.util.AppUtils;

public class ProgramDao {
  public static int insertProgram(String name, String description, Context context) {
    //insert new program into database
    ContentValues values = new ContentValues();
    values.put("Name", name);
    values.put("Description", description);
    values.put("Position", nextPosition(context));
    values.put("Timestamp", AppUtils.formatCurrentDate(true));
    values.put("UserMade", 1);

    Uri newProgram = context.getContentResolver().insert(MyContentProvider.programUri, values);

    // The result stays -1 when the provider returns no Uri, and it also becomes -1 when the last
    // path segment is not a number; for example, a Uri ending in 12 gives 12.
    int newProgramID = -1;
    if (newProgram != null) {
      try {
        newProgramID = Integer.parseInt(newProgram.getLastPathSegment());
      } catch (NumberFormatException nfe) {
        return -1;
      }
    }

    return newProgramID;
  }

  private static int nextPosition(Context context) {
    int nextPosition;
    // Asks the provider only for MAX(Position) and adds one; for example, if the highest stored
    // position is 4, the new program gets 5.
    String[] projection = new String[]{"MAX(Position)"};
    Cursor cursor = context.getContentResolver().query(
            MyContentProvider.programUri,
            projection,
            null,
            null,
            null
    );

    cursor.moveToFirst();
    int lastPosition = cursor.getInt(0);
    cursor.close();
    nextPosition = lastPosition + 1;


    return nextPosition;
  }
}
