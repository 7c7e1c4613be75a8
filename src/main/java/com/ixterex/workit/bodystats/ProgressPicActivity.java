/*
 * Shows progress photos full screen in a swipeable pager, opening at a requested photo. onCreate
 * reads a start position and path from the intent extras and loads the photo list when storage
 * permission is already granted. It then moves the pager to the index whose path matches. The
 * inner adapter builds one ProgressPicViewFragment per page from the shared pictures list.
 */
package com.ixterex.workit.bodystats;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.ixterex.workit.R;
import com.ixterex.workit.util.AppUtils;
import com.ixterex.workit.util.DepthPageTransformer;
import com.ixterex.workit.util.PermissionHelper;

import java.io.File;
import java.util.List;

public class ProgressPicActivity extends AppCompatActivity {

    private ViewPager pager;
    private ProgressPicPagerAdapter pagerAdapter;
    /**
     * Null until the permission check passes. The adapter reads it directly, so a null list means
     * zero pages.
     */
    List<File> pictures;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setTitle("Progress Pic");

        super.onCreate(savedInstanceState);
        int position = 0;
        String filePath = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            position = extras.getInt("position", 0);
            filePath = extras.getString("startingPath");

        }

        //make full screen
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Before Jelly Bean the window flag hides the status bar. Later versions use the
            // system UI flag on the decor view.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }

        setContentView(R.layout.activity_progress_pic);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setPageTransformer(true, new DepthPageTransformer());

        pagerAdapter = new ProgressPicPagerAdapter(getSupportFragmentManager());

        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);

        // Without permission the request is sent with code 7 and pictures stays null in this call,
        // so the pager opens empty.
        if (PermissionHelper.hasStoragePermission(this)) {
            pictures = AppUtils.listAllPhotos();
        } else {
            //request permission to write to external storage
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 7);
        }

        // A matching path overrides the position extra; if the third file matches startingPath,
        // position becomes 2. With no match, the extra's position is used.
        if (pictures != null && filePath != null) {
            for (File file : pictures) {
                if (file.getPath().equals(filePath)) {
                    position = pictures.indexOf(file);
                }
            }
        }

        // The adapter is set before setCurrentItem so that the pager knows its page count when it
        // moves to position.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(position);

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    public class ProgressPicPagerAdapter extends FragmentPagerAdapter {

        public ProgressPicPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);

        }

        /**
         * FragmentPagerAdapter calls this only for positions that have no existing fragment. The
         * path reaches the page fragment as the "path" argument.
         */
        @Override
        public Fragment getItem(int position) {

            //pass the path of the image to the page fragment
            Fragment fragment = new ProgressPicViewFragment();

            Bundle args = new Bundle();

            String path = pictures.get(position).getAbsolutePath();
            args.putString("path", path);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {

            // Returns 0 while pictures is null.
            return pictures != null ? pictures.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pictures.get(position).getAbsolutePath();
        }

    }
}
