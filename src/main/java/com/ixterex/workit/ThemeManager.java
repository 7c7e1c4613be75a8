/*
 * Process-wide singleton that reads the "theme" preference and applies the matching style to a
 * context. setTheme only affects views inflated afterwards, so applyTheme should run before
 * setContentView.
 */
package com.ixterex.workit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ThemeManager
{
  
  /**
   * Created eagerly at class load; the private constructor keeps it the only instance.
   */
  private static ThemeManager instance = new ThemeManager();

  public static ThemeManager getInstance()
  {
    return instance;
  }

  private ThemeManager()
  {
	  
  }

  public void applyTheme(Context context)
  {
	    
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // With no saved value this is "dark", so the first check applies AppTheme_Dark.
    String theme = preferences.getString("theme", "dark");
    
    // The checks are separate ifs, but the keys are distinct, so at most one matches; an unknown
    // key leaves the context's current theme unchanged.
    if (theme.equals("dark")) {
    	context.setTheme(R.style.AppTheme_Dark);
    }

    if (theme.equals("light")) {
    	context.setTheme(R.style.AppTheme_Light);
    }
    
    if (theme.equals("red_dark")) {
    	context.setTheme(R.style.AppTheme_Red);
    }

    if (theme.equals("red_light")) {
    	context.setTheme(R.style.AppTheme_Red_Light);
    }

    if (theme.equals("pink_light")) {
    	context.setTheme(R.style.AppTheme_Pink);
    }

    if (theme.equals("blue_dark")) {
    	context.setTheme(R.style.AppTheme_Blue);
    }

    if (theme.equals("blue_light")) {
    	context.setTheme(R.style.AppTheme_Blue_Light);
	}

    if (theme.equals("green_dark")) {
    	context.setTheme(R.style.AppTheme_Green);
    }
    
    if (theme.equals("green_light")) {
    	context.setTheme(R.style.AppTheme_Green_Light);
    }

    if (theme.equals("purple_dark")) {
    	context.setTheme(R.style.AppTheme_Dark_Purple);
    }
    
    if (theme.equals("purple_light")) {
    	context.setTheme(R.style.AppTheme_Purple_Light);
    }
    
    if (theme.equals("teal_dark")) {
    	context.setTheme(R.style.AppTheme_Dark_Teal);
    }
    
    if (theme.equals("yellow_dark")) {
    	context.setTheme(R.style.AppTheme_Dark_Yellow);
    }
    
  }
}
