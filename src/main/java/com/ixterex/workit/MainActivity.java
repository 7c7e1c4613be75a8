package com.ixterex.workit;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.ixterex.workit.adapter.CalendarFragment;
import com.ixterex.workit.adapter2.WorkoutFragment;
import com.ixterex.workit.backup.BackupHelper;
import com.ixterex.workit.bodystats.OverviewFragment;
import com.ixterex.workit.callbacks.StateRestorer;
import com.ixterex.workit.dialogs.RestoreDataDialog;
import com.ixterex.workit.exercise.ExerciseListFragment;
import com.ixterex.workit.exercise.ExerciseTypeFragment;
import com.ixterex.workit.premium.Billing;
import com.ixterex.workit.premium.FeatureFragment;
import com.ixterex.workit.touch.ProgramFragment;

/**
 * The app's one screen host: a toolbar, the navigation drawer and the container content_frame
 * into which every screen's fragment goes.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, Billing.Listener, StateRestorer {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ActionBarDrawerToggle drawerToggle;
    private Billing billing;
    /** The arguments of the exercise screen a search started from (add or transfer mode). */
    private Bundle searchState;
    /**
     * The back stack depth when last seen, so the listener can tell a pop (fewer entries) from a
     * push.
     */
    private int backStackCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, so the views inflated
        // here use it.
        ThemeManager.getInstance().applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // With the drawer indicator off, the toolbar shows an arrow that goes back.
        drawerToggle.setHomeAsUpIndicator(R.drawable.abc_ic_ab_back_material);
        // The toolbar only sends this click while the drawer indicator is off, and it then acts
        // like the Back key.
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        drawerToggle.syncState();

        billing = new Billing(this, this);

        // Starts from the current depth rather than 0, so after a recreation the first change is
        // compared with the restored stack.
        backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        // Screens open the next one with add() and set their title, drawer icon, menu and data as
        // their view is made, so when Back pops one, the screen below makes its view anew.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                int count = getSupportFragmentManager().getBackStackEntryCount();
                Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                // Only a pop refreshes the screen: going from 2 entries to 1 rebuilds the shown
                // fragment's view, while going from 1 to 2 leaves the new screen alone.
                if (count < backStackCount && shown != null) {
                    getSupportFragmentManager().beginTransaction().detach(shown).attach(shown).commit();
                }
                // Updated on every change, pushes included, so the next comparison starts from the
                // current depth.
                backStackCount = count;
            }
        });

        // Logs is the first screen; a recreated activity keeps the screen it had.
        if (savedInstanceState == null) {
            // Goes through the same path as a drawer tap, so the drawer closes and Logs opens
            // without a back stack entry.
            onNavigationItemSelected(navigationView.getMenu().findItem(R.id.logs));
        }
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    /**
     * Marks the drawer item of the screen that is showing; it opens nothing.
     */
    public void setCheckedNavigationItem(int id) {
        navigationView.setCheckedItem(id);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The drawer closes for every item, including Restore, which opens a dialog rather than a
        // screen.
        drawerLayout.closeDrawer(GravityCompat.START);
        Fragment fragment = null;
        switch (item.getItemId()) {
            case R.id.logs:
                fragment = new CalendarFragment();
                break;
            case R.id.exercises:
                fragment = ExerciseTypeFragment.newInstance(null, null, null, null);
                break;
            case R.id.workouts:
                // A non-null Bundle makes WorkoutFragment show the default program's workouts.
                fragment = new WorkoutFragment();
                fragment.setArguments(new Bundle());
                break;
            case R.id.programs:
                fragment = new ProgramFragment();
                break;
            case R.id.bodyStats:
                fragment = new OverviewFragment();
                break;
            case R.id.premiumShop:
                fragment = new FeatureFragment();
                break;
            case R.id.restore:
                // Restore shows a dialog over the current screen, so fragment stays null and
                // nothing is replaced.
                new RestoreDataDialog().show(getSupportFragmentManager(), "RestoreDataDialog");
                break;
            default:
                break;
        }
        if (fragment != null) {
            showScreen(fragment);
        }
        // Returning true lets the NavigationView show the tapped item as selected.
        return true;
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {
        // Kept so that onNewIntent can copy it; null means the search opens with no mode
        // arguments.
        searchState = savedInstanceState;
    }

    /**
     * A search typed in the exercise screen's SearchView comes back here (single top) and opens
     * the results in the mode the search started from.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // A copy, so the query is not written into searchState and a later search starts from
            // the same arguments.
            Bundle args = searchState != null ? new Bundle(searchState) : new Bundle();
            args.putString("query", intent.getStringExtra(SearchManager.QUERY));
            ExerciseListFragment fragment = new ExerciseListFragment();
            fragment.setArguments(args);
            // Added to the back stack, so Back returns to the exercise screen the search came
            // from.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                    .addToBackStack(null).commit();
        }
    }

    private void showScreen(Fragment fragment) {
        // Drawer screens are not added to the back stack, so Back never undoes a drawer choice.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    /**
     * RestoreDataDialog leaves these to the activity: once storage may be used, request 2 restores
     * from the device and request 5 lets the user pick a file, which comes back as request 3000.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result (an interrupted request) or a denial does nothing; only the first
        // permission's result is checked.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        switch (requestCode) {
            case 2:
                BackupHelper.getInstance(this).restoreFromDevice();
                break;
            case 5:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "Choose File"), 3000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no intent, restores nothing.
        if (requestCode == 3000 && resultCode == RESULT_OK && data != null) {
            BackupHelper.getInstance(this).restoreFromUri(data.getData());
        }
    }

    /**
     * These SKU strings must match the ones compared in onOwned.
     */
    public boolean isBodyStatsOwned() {
        return billing.isOwned("body_stats_sku");
    }

    public boolean isThemeBundleOwned() {
        return billing.isOwned("theme_bundle_1_sku");
    }

    public boolean isAdsRemoved() {
        return billing.isOwned("remove_ads");
    }

    public void launchPurchase(String sku) {
        billing.purchase(sku);
    }

    /**
     * After a purchase, hides the bought item's card if the shop is showing.
     */
    @Override
    public void onOwned(String sku) {
        // On any other screen there is no shop card to hide.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (!(fragment instanceof FeatureFragment)) {
            return;
        }
        FeatureFragment shop = (FeatureFragment) fragment;
        if (sku.equals("body_stats_sku")) {
            shop.hideBodyStats();
        } else if (sku.equals("theme_bundle_1_sku")) {
            shop.hideThemeCard();
        } else if (sku.equals("remove_ads")) {
            shop.hideRemoveAds();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen as it is.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
