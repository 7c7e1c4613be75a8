// Stand-in: play-services-plus's local +1 view is not served by any registry here.
package com.google.android.gms.plus;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * The +1 button shown when Play services cannot create the real one: a disabled "+1" button.
 */
public class a_2 extends FrameLayout
{
  public a_2(Context context, int size)
  {
    super(context);
    Button button = new Button(context);
    button.setText("+1");
    button.setEnabled(false);
    addView(button, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }
}
