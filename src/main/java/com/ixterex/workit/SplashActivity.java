/*
 * Shows the splash layout, waits 2000 ms on a background thread, then starts MainActivity; onPause
 * finishes this activity once it is covered.
 */
package com.ixterex.workit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity
{
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(R.layout.splashscreen);
  
    Thread splashThread = new Thread()
    {
      public void run()
      {		
    	  try
    	  {
			sleep(2000L);
    	  } catch (InterruptedException e) {
    		  e.printStackTrace();
    	  }
    	  finally {
    		  // In finally, so MainActivity starts even if the wait is interrupted.
    		  Intent intent = new Intent(SplashActivity.this, MainActivity.class);
    		  startActivity(intent);
    	  }
      }
    };
    splashThread.start();
  }

  protected void onPause()
  {
    super.onPause();
    finish();
  }
}
