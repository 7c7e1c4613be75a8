/*
 * Lists the user's programs from the content provider and lets them open, rename, delete, share,
 * reorder and star one as the default. A cursor loader with id -18 fills programs in Position
 * order, and ProgramAdapter holds that same list. The item listeners record selectedPosition
 * before the popup actions read it. The default program id is kept in shared preferences under
 * "defaultProgramID" and decides which row is starred. Reordering happens only in memory until
 * onPause writes each row's index back as Position. Deletes update both the provider and the list,
 * and sharing runs an asynchronous query and turns its rows into plain text for a send intent.
 */
package com.ixterex.workit.touch;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.ixterex.workit.CallbackQueryHandler;
import com.ixterex.workit.MainActivity;
import com.ixterex.workit.R;
import com.ixterex.workit.adapter2.WorkoutFragment;
import com.ixterex.workit.callbacks.FragmentNavigator;
import com.ixterex.workit.callbacks.ItemActionListener;
import com.ixterex.workit.callbacks.ItemClickListener;
import com.ixterex.workit.callbacks.ItemLongClickListener;
import com.ixterex.workit.callbacks.Tagged;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.dialogs.ConfirmDialog;
import com.ixterex.workit.dialogs.NewProgramDialog;
import com.ixterex.workit.model.Routine;
import com.ixterex.workit.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ProgramFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        PopupMenu.OnMenuItemClickListener,
        CallbackQueryHandler.QueryCallback,
        NewProgramDialog.OnProgramCreatedListener, ItemClickListener, ItemLongClickListener,
        ItemActionListener, Tagged {


  /**
   * Null until the first load finishes, then replaced by a new list on each load; it is the same
   * list object the adapter edits.
   */
  private List<Routine> programs;

  private RecyclerView recyclerView;
  private ItemTouchHelper itemTouchHelper;

  private FloatingActionButton addButton;
  private ProgramAdapter adapter;
  private CallbackQueryHandler queryHandler = null;
  /**
   * Set for each row in onLoadFinished and again by setDefaultProgram; confirmDeleteProgram
   * compares against it to block deleting the starred program.
   */
  private int defaultProgramId;
  private TextView emptyView;
  private View rootView;
  private boolean initialized = false;

  private int selectedPosition; //the adapter position of the program selected

  public ProgramFragment() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // Query results come back to this fragment's onQueryComplete2 and the other QueryCallback
    // methods.
    queryHandler = new CallbackQueryHandler(getContext(), this);

    setHasOptionsMenu(true);
    getActivity().setTitle("Programs");
    ((MainActivity) getActivity()).getDrawerToggle().setDrawerIndicatorEnabled(true);

    View view = inflater.inflate(R.layout.fragment_program, container, false);
    // Kept as the anchor view for snackbars shown after delete and rename.
    rootView = view;


    addButton = (FloatingActionButton) view.findViewById(R.id.fab);
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        openNewProgramDialog();
      }
    });
    // This fragment serves as the touch tag, the item click listener, the options-menu listener
    // and the default-button listener.
    adapter = new ProgramAdapter(getActivity(), this, this, this, this);

    recyclerView = (RecyclerView) view.findViewById(R.id.program_recycler_view);
    recyclerView.setHasFixedSize(true);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Any vertical movement hides the button, and it returns once scrolling goes idle; for
        // example, a fling hides it until the list stops.
        if (dy != 0) {
          if (addButton.isShown()) {
            addButton.hide();
          }
        }
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // 0 is the idle scroll state
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          addButton.show();
        }
        super.onScrollStateChanged(recyclerView, newState);
      }

    });


    //Implement swipe to delete and drag and drop
    SwipeDragCallback swipeDragCallback = new SwipeDragCallback(adapter);
    itemTouchHelper = new ItemTouchHelper(swipeDragCallback);
    itemTouchHelper.attachToRecyclerView(recyclerView);


    // If a loader with this id already exists, for instance when the view is rebuilt after
    // returning from the back stack, restartLoader runs a fresh query instead of handing back the
    // old cursor; otherwise initLoader creates it.
    Loader<Cursor> existingLoader = getLoaderManager().getLoader(-18);
    if (existingLoader != null && !existingLoader.isReset()) {
      getLoaderManager().restartLoader(-18, null, this);
    } else {
      getLoaderManager().initLoader(-18, null, this);
    }

    emptyView = (TextView) view.findViewById(R.id.empty_list_textview);
    return view;

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.fragment_program, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_add_program) {
      // The options-menu item opens the same new-program dialog as the floating button.
      showAddProgramDialog();
    }
    return super.onOptionsItemSelected(item);
  }

  public void showPopupMenu(View view) {
    PopupMenu popupMenu = new PopupMenu(getActivity(), view);
    popupMenu.setOnMenuItemClickListener(this);
    popupMenu.inflate(R.menu.program_popup);
    popupMenu.show();
  }

  @Override
  public boolean onMenuItemClick(MenuItem item) {
    // Every action works on selectedPosition, which onItemAction set just before the popup was
    // shown; ids not listed are ignored but still reported as handled.
    switch (item.getItemId()) {
      case R.id.rename:
        showEditProgramDialog();
        break;
      case R.id.delete:
        confirmDeleteProgram();
        break;
      case R.id.setDefault:
        setDefaultProgram();
        break;
      case R.id.shareProgram:
        shareProgram();
    }
    return true;


  }

  private void setDefaultProgram() {
    //set new default program in shared preferences
    defaultProgramId = programs.get(selectedPosition).getId();
    SharedPreferences.Editor prefsEdit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
    // Stored as a string because onLoadFinished reads it back with getString and parses it; commit
    // writes synchronously before the rows are re-marked.
    prefsEdit.putString("defaultProgramID", Integer.toString(defaultProgramId));
    prefsEdit.commit();

    //set the active states of all the programs
    for (Routine r : programs) {
      if (r.getId() == defaultProgramId) {
        r.setActive(true);
      } else {
        r.setActive(false);
      }
    }
    // A full refresh covers both the old and the new starred row; for example, the star moves from
    // row 0 to row 2 in one redraw.
    adapter.notifyDataSetChanged();

  }


  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
    CursorLoader cursorLoader = null;

    // Only loader id -18 is built; any other id gets null.
    if (id == -18) {
      String[] projection = {"Program._id", "Name", "Description", "Position", "Timestamp"};
      // Ascending Position brings back the order that onPause saved after a drag.
      String orderBy = " Position ASC";


      Uri uri = MyContentProvider.programUri;
      cursorLoader = new CursorLoader(getActivity(), uri,
              projection, null, null, orderBy);
    }
    return cursorLoader;
  }

  @Override
  public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor data) {

    programs = new ArrayList<>();

    // Runs again on every reload and replaces the list, which drops any reorder made in memory
    // that has not yet been written in onPause().
    if (data.moveToFirst()) {
      // Walks getCount rows, moving to the next row at the end of each pass.
      for (int i = 0; i < data.getCount(); i++) {
        int id = data.getInt(data.getColumnIndex("_id"));
        String name = data.getString(data.getColumnIndex("Name"));
        String description = data.getString(data.getColumnIndex("Description"));
        int position = data.getInt(data.getColumnIndex("Position"));

        Routine program = new Routine(id, name, description, position);
        //get the default program id
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // With no saved preference the default is "1", so the program with id 1 is starred.
        defaultProgramId = Integer.parseInt(prefs.getString("defaultProgramID", "1"));
        //set it active if it's found
        if (id == defaultProgramId) {
          program.setActive(true);
        }
        programs.add(program);
        data.moveToNext();
      }
    }

    // The adapter receives the new list object, so later swaps and removals act on it.
    adapter.setPrograms(programs);
    adapter.notifyDataSetChanged();


  }

  @Override
  public void onLoaderReset(Loader<Cursor> cursorLoader) {
  }

  private void openNewProgramDialog() {
    Bundle bundle = new Bundle();

    // Carried in the dialog's arguments; with three programs loaded, the dialog receives 3.
    bundle.putInt("bundle_program_max_position", programs.size()); //so the new program goes to the end if added
    NewProgramDialog newProgramDialog = new NewProgramDialog();
    // This fragment implements NewProgramDialog.OnProgramCreatedListener and is registered as the
    // dialog's target.
    newProgramDialog.setTargetFragment(this, 0);
    newProgramDialog.setArguments(bundle);
    newProgramDialog.show(getActivity().getSupportFragmentManager(), "NewProgramDialog");

  }

  private void confirmDeleteProgram() {
    Routine program = programs.get(selectedPosition);
    //can't delete default program
    if (defaultProgramId == program.getId()) {

      // A plain alert explains the refusal; its only button cancels it and nothing is deleted.
      AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
      builder.setTitle("Default Program");
      builder.setMessage("To delete this program, choose a different program as your default.");
      builder.setCancelable(true);
      builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.cancel();
        }
      });
      builder.create().show();

    } else {
      FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
      ConfirmDialog messageDialog = new ConfirmDialog();
      messageDialog.putDialogArgs(null, "Delete", "Delete", "Cancel", "Delete this program?");
      // The deletion runs in showFragmentWithTag, while showFragment does nothing.
      messageDialog.setListener(new FragmentNavigator() {

        @Override
        public void showFragment(DialogFragment dialog) {

        }

        @Override
        public void showFragmentWithTag(DialogFragment dialog, String tag) {
          // Reads selectedPosition when the user confirms, not when the dialog was opened.
          Routine program = programs.get(selectedPosition);
          int id = program.getId();

          AppUtils.showSnackbar(rootView, program.getName() + " deleted", getContext());
          // Deletes by _id passed as a selection argument, then removes the same index from the
          // in-memory list.
          getActivity().getContentResolver().delete(MyContentProvider.programUri, "_id= ?", new String[]{Integer.toString(id)});
          // The list and the adapter are updated by hand so the removal animates; notifyItemRangeChanged
          // refreshes the rows after it so their positions are rebound.
          programs.remove(selectedPosition);
          adapter.notifyItemRemoved(selectedPosition);
          adapter.notifyItemRangeChanged(selectedPosition, programs.size());
        }
      });


      messageDialog.show(fragmentManager, "MessageDialog");
    }
  }

  /**
   * Opened from the options menu, it builds the same dialog with the same arguments as the
   * floating button.
   */
  private void showAddProgramDialog() {
    Bundle bundle = new Bundle();

    bundle.putInt("bundle_program_max_position", programs.size());
    //so the new program goes to the end if added
    NewProgramDialog newProgramDialog = new NewProgramDialog();
    newProgramDialog.setTargetFragment(this, 0);
    newProgramDialog.setArguments(bundle);
    newProgramDialog.show(getActivity().getSupportFragmentManager(), "NewProgramDialog");
  }

  private void openProgramDetail(int position) {
    // Reads selectedPosition rather than the position parameter; onItemClick sets both to the same
    // value just before this call.
    Routine program = programs.get(selectedPosition);
    int id = program.getId();
    String name = program.getName();

    WorkoutFragment programDetailFragment = new WorkoutFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("bundle_programID", id);
    bundle.putString("bundle_programName", name);
    bundle.putBoolean("bundle_show_back_arrow", true);
    programDetailFragment.setArguments(bundle);
    // The detail screen is added on top of this one with a back-stack entry, and this fragment's
    // options menu is turned off while it is covered.
    setHasOptionsMenu(false);
    getActivity().getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.content_frame, programDetailFragment)
            .addToBackStack(null)
            .commit();
  }

  private void showEditProgramDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View view = inflater.inflate(R.layout.dialog_workout_edit, null);
    builder.setView(view);
    builder.setTitle("Edit Program");

    // The fields start with the selected program's current name and description.
    Routine program = programs.get(selectedPosition);

    final EditText name = (EditText) view.findViewById(R.id.workoutName);
    final EditText description = (EditText) view.findViewById(R.id.workoutDescription);
    name.setText(program.getName());
    description.setText(program.getDescription());
    // Places the cursor after the existing text in each field.
    name.setSelection(name.getText().length());
    description.setSelection(description.getText().length());


    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        //update the program in the database
        ContentValues values = new ContentValues();
        values.put("Name", name.getText().toString());
        values.put("Description", description.getText().toString());
        // The id is read again when Ok is tapped; only the database row is updated here, and the
        // Routine object in programs is not changed.
        int programID = programs.get(selectedPosition).getId();
        getActivity().getContentResolver().update(MyContentProvider.programUri,
                values,
                "_id = ?",
                new String[]{Integer.toString(programID)}
        );
        AppUtils.showSnackbar(rootView, "Program Updated", getContext());
        // Hides the keyboard from both fields before the dialog closes.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
        dialog.cancel();
      }
    });
    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(name.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(description.getWindowToken(), 0);
        dialog.dismiss();
      }
    });


    AlertDialog editProgramDialog = builder.create();
    // Opens the keyboard as soon as the dialog appears.
    editProgramDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    WindowManager.LayoutParams layoutParams = editProgramDialog.getWindow().getAttributes();
    // A dim amount of 1.0 darkens the screen behind the dialog fully.
    layoutParams.dimAmount = 1.0f;
    editProgramDialog.getWindow().setAttributes(layoutParams);

    editProgramDialog.show();
  }

  @Override
  public void onResume() {
    if (getActivity() != null) {
      getActivity().setTitle("Programs");
      ((MainActivity) getActivity()).setCheckedNavigationItem(R.id.programs);
    }
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
    //write program positions to database
    if (programs != null) {
      ContentValues programValues = new ContentValues();
      // Each row's list index becomes its Position, starting at 0, with one update per row; for
      // example, the list [id 4, id 2] stores Position 0 for id 4 and 1 for id 2.
      for (int i = 0; i < programs.size(); i++) {
        programValues.put("Position", i);

        getActivity().getContentResolver().update(MyContentProvider.programUri,
                programValues,
                "_id= " + programs.get(i).getId(),
                null);
      }
    }
  }


  @Override
  public void onItemClick(View v, int adapterPosition) {
    // Records the tapped row first, because openProgramDetail reads selectedPosition.
    selectedPosition = adapterPosition;
    openProgramDetail(adapterPosition);
  }

  @Override
  public void onItemAction(View v, int adapterPosition) {
    // The popup actions read this index later, when a menu item is chosen.
    selectedPosition = adapterPosition;
    showPopupMenu(v);
  }


  /**
   * Opens a program's workouts in the same way as openProgramDetail, but from a Routine object,
   * and adds NEW_PROGRAM_CREATED when the program has just been made.
   */
  private void showProgramDetail(Routine program, boolean newProgram) {
    WorkoutFragment programDetailFragment = new WorkoutFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("bundle_programID", program.getId());
    bundle.putString("bundle_programName", program.getName());
    bundle.putBoolean("bundle_show_back_arrow", true);
    if (newProgram) bundle.putBoolean("NEW_PROGRAM_CREATED", true);
    programDetailFragment.setArguments(bundle);
    setHasOptionsMenu(false);

    getActivity().getSupportFragmentManager()
            .beginTransaction()
            .add(R.id.content_frame, programDetailFragment)
            .addToBackStack(null)
            .commit();
  }

  @Override
  public void onProgramCreated(Routine program) {
    // A newly created program opens straight into its detail screen.
    showProgramDetail(program, true);
  }

  private void shareProgram() {
    // The aliases in this single projection string are the names onQueryComplete2 reads by column.
    String[] projection = {
            "Workout._id, Program.Description as ProgramDescription, Workout.Description as WorkoutDescription, Program.Name as ProgramName, Workout.Name as WorkoutName, Exercise.Name as ExerciseName, WorkoutExercises.Note, Workout.Days"
    };

    int id = programs.get(selectedPosition).getId();
    Uri uri = MyContentProvider.shareProgramUri;

    // Token 1 marks this query for onQueryComplete2; no sort order is passed.
    queryHandler.startQuery(1, null, uri, projection, "Program._id = ?", new String[]{Integer.toString(id)}, null);

  }

  @Override
  public void onUpdateComplete2(int token, Object cookie, int result) {

  }

  @Override
  public void onInsertComplete2(int token, Object cookie, Uri uri) {

  }

  @Override
  public void onQueryComplete2(int token, Object cookie, Cursor result) {
    String msg = "";
    // For any other token, or a null or empty cursor, the cursor is closed if present and the send
    // intent below goes out with an empty body.
    if (token == 1 && result != null && result.getCount() > 0) {
      try {
        msg += "\n ***" + programs.get(selectedPosition).getName() + "***\n" + programs.get(selectedPosition).getDescription();
        // Starts at -1 so the first row writes a workout header.
        int id = -1;

        while (result.moveToNext()) {
          int workoutId = result.getInt(result.getColumnIndex("_id"));
          // A header is written only when the workout id differs from the previous row's, so each
          // workout's rows must arrive next to each other; for example, rows (3, Squat), (3,
          // Bench), (5, Run) give header 3 with two exercises, then header 5 with one.
          if (workoutId != id) {
            String days = result.getString(result.getColumnIndex("Days"));
            if (days != null && !days.isEmpty()) {
              // Days are added in parentheses after the workout name only when present and
              // non-empty.
              msg += "\n\n ---" + result.getString(result.getColumnIndex("WorkoutName")) + " (" + result.getString(result.getColumnIndex("Days")) + ") ---";
            } else {
              msg += "\n\n ---" + result.getString(result.getColumnIndex("WorkoutName")) + "---";
            }

            String workoutDescription = result.getString(result.getColumnIndex("WorkoutDescription"));
            if (workoutDescription != null && !workoutDescription.isEmpty()) {
              msg += "\n " + workoutDescription + "\n";
            }
          }
          // Every row adds one exercise line, and a non-empty note follows it indented by two
          // tabs.
          msg += "\n - " + result.getString(result.getColumnIndex("ExerciseName")) + "\n";

          String workoutNote = result.getString(result.getColumnIndex("Note"));
          if (workoutNote != null && !workoutNote.isEmpty()) {
            msg += "\t\t" + result.getString(result.getColumnIndex("Note")) + "\n";
          }

          id = workoutId;

        }

      } finally {
        result.close();
      }
    } else if (result != null) {
      result.close();
    }
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    // The subject is the selected program's name, and the chooser lets the user pick the app that
    // receives the text.
    intent.putExtra(Intent.EXTRA_SUBJECT, programs.get(selectedPosition).getName());
    intent.putExtra(Intent.EXTRA_TEXT, msg);

    startActivity(Intent.createChooser(intent, "Choose app to share program"));
  }

  @Override
  public void onDeleteComplete2(int token, Object cookie, int result) {

  }

  @Override
  public void onItemLongClick(View v, int adapterPosition) {
    // The adapter's default button reports here, so tapping it stars that row just as the popup's
    // set-default action does.
    selectedPosition = adapterPosition;
    setDefaultProgram();

  }


}
