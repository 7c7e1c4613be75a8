/*
 * Shows muscle type categories in a two-column grid and opens the exercise list of a tapped
 * category, passing on the add, transfer and log date arguments it received. onCreate turns those
 * arguments into a mode, a title and whether the drawer icon shows. onResume applies the title and
 * drawer state each time the screen comes back. A floating button opens a new-exercise form, and
 * the options menu holds a search view tied to the activity's searchable configuration. The host
 * activity must be a MainActivity, since it is cast to one for the drawer toggle, the navigation
 * item and the search listener.
 */
package com.ixterex.workit.exercise;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.callbacks.ItemTapListener;
import com.ixterex.workit.callbacks.StateRestorer;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.model.Category;

import java.util.List;

/**
 * This Fragment lists all muscle type groups belonging to exercises.
 */
public class ExerciseTypeFragment extends Fragment {

    private boolean addMode;
    private boolean transferMode;
    /**
     * Cleared when add or transfer mode is on; onResume reapplies it to the drawer indicator.
     */
    private boolean drawerEnabled = true;
    private RecyclerView recyclerView;
    private ExerciseAdapter adapter;
    private DataManager dbHelper;
    private List<Category> exerciseTypes;
    private String title;
    private FloatingActionButton addFab;
    private int workoutId;
    private int transferExerciseId;
    /**
     * The host activity, set in onCreate; it receives the arguments when the search item is
     * selected.
     */
    private StateRestorer searchListener;
    private String logDate;
    private boolean transferAllEnabled;

    public ExerciseTypeFragment() {
        // Empty constructor required.
    }

    /**
     * Create a new instance of the Fragment with attached variables.
     *
     * @param workoutId          The workout to add exercises to.
     * @param transferExerciseId The exercise whose logs get transferred.
     * @return the Fragment with attached variables.
     */
    public static ExerciseTypeFragment newInstance(String logDate, Integer workoutId, Integer transferExerciseId, Boolean transferAllEnabled) {
        ExerciseTypeFragment fragment = new ExerciseTypeFragment();
        Bundle args = new Bundle();
        args.putString("logDate", logDate);
        if (workoutId != null)
            args.putInt("workoutID", workoutId);
        if (transferExerciseId != null)
            args.putInt("transferExerciseID", transferExerciseId);
        if (transferAllEnabled != null)
            args.putBoolean("transferAllEnabled", transferAllEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ExerciseFragment", "onCreate()");

        Bundle arguments = this.getArguments();

        if (arguments != null) {
            logDate = arguments.getString("logDate", null);

            // Defaults of 0 mean no workout and no transfer; only values above 0 switch on a mode.
            workoutId = arguments.getInt("workoutID", 0);
            transferExerciseId = arguments.getInt("transferExerciseID", 0);

            transferAllEnabled = arguments.getBoolean("transferAllEnabled", false);

            // Set only when arguments exist; without them the title stays null.
            title = "Exercises";
            if (workoutId > 0) {
                addMode = true;
                title = "Add Exercises";
                drawerEnabled = false;
            }

            // Checked after add mode, so the transfer title wins when both ids are above 0.
            if (transferExerciseId > 0) {
                transferMode = true;
                title = "Transfer Exercise Logs";
                drawerEnabled = false;
            }
        }

        setHasOptionsMenu(true);

        // The cast requires the host to be MainActivity.
        setSearchListener((MainActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Change the navigation menu.
        if (!addMode && !transferMode) {
            ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);
        } else {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(false);
        }

        dbHelper = new DataManager(getContext());
        // Reloaded every time the view is created, so the grid reflects the database each time it
        // is rebuilt.
        exerciseTypes = dbHelper.getExerciseDao2().getAll();

        View view = inflater.inflate(R.layout.fragment_exercise_type, container, false);

        adapter = new ExerciseAdapter(getContext());

        recyclerView = (RecyclerView) view.findViewById(R.id.exercise_recycler_view);

        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemTapListener() {

            @Override
            public void onItemTap(View v, int position) {

                // Passes the received ids through unchanged. Zero values are boxed, so they are
                // stored, and the list screen treats 0 as mode off.
                ExerciseListFragment frag = ExerciseListFragment.newInstance(logDate, exerciseTypes.get(position).getId(), workoutId, transferExerciseId, transferAllEnabled);

                // add, not replace, keeps this grid under the list; the back stack name
                // ExerciseFragment lets back return here with the slide animations.
                getActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                R.anim.fragment_slide_in_right,
                                0,
                                R.anim.fragment_slide_in_left,
                                R.anim.fragment_slide_out_right
                        )
                        .add(R.id.content_frame, frag)
                        .addToBackStack("ExerciseFragment")
                        .commit();
            }

        });

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        adapter.setExercises(exerciseTypes);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy != 0) {
                    if (addFab.isShown())
                        addFab.hide();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    addFab.show();
                }

                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        addFab = (FloatingActionButton) view.findViewById(R.id.fab);
        addFab.setOnClickListener(new View.OnClickListener() {

                                      @Override
                                      public void onClick(View v) {
                                          openEditExercise();
                                      }

                                  }
        );


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d("ExerciseFragment", "onResume");
        // Applied here rather than in onCreateView, so the title comes back whenever the screen
        // resumes, for example after back from a list that set its own title.
        getActivity().setTitle(title);
        ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(drawerEnabled);
        ((MainActivity) getActivity()).setCheckedNavigationItem(R.id.exercises);
    }

    private void openEditExercise() {
        FragmentManager fm = getActivity().getSupportFragmentManager();

        Bundle args = new Bundle();
        // Unlike the list screen, no primaryTypeId is passed, because no category is selected
        // here.
        args.putBoolean("New_Exercise", true);

        EditExerciseFragment addFragment = new EditExerciseFragment();
        addFragment.setArguments(args);

        fm.beginTransaction()
                .setCustomAnimations(
                        R.anim.fragment_slide_in_up,
                        R.anim.fragment_slide_out_up,
                        R.anim.fragment_slide_in_down,
                        R.anim.fragment_slide_out_down
                )
                .replace(R.id.content_frame, addFragment, "EditExerciseFragment")
                .addToBackStack("ExerciseFragment")
                .commit();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_exercise, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView =
                (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Keeps the search field expanded in the action bar instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_search) {
            // Hands this fragment's arguments to the host's restoreState when search is chosen.
            searchListener.restoreState(getArguments());
        }
        return super.onOptionsItemSelected(item);
    }

    public void setSearchListener(StateRestorer listener) {
        this.searchListener = listener;
    }
}
