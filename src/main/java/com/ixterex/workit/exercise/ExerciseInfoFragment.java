/*
 * Shows one exercise's details. onCreate reads the id from the "bundle_exerciseID" argument and
 * opens a DataManager. onCreateView uses these to look up the Workout and its primary Category,
 * fill the text views and build a looping AnimationDrawable from up to two images. A YouTube row
 * searches the YouTube app for the exercise name, or shows a snackbar when that app is not
 * installed. The CursorLoaders for ids -13 and -3 read from the loaded exercise, while the
 * finished and reset callbacks do nothing. onCreate has to run before onCreateView, because the id
 * and database come from it.
 */
package com.ixterex.workit.exercise;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixterex.workit.R;
import com.ixterex.workit.databasestuff.DataManager;
import com.ixterex.workit.databasestuff.MyContentProvider;
import com.ixterex.workit.model.Category;
import com.ixterex.workit.model.Workout;
import com.ixterex.workit.util.AppUtils;

public class ExerciseInfoFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {


    /**
     * Stays null when the id is missing or the lookup finds nothing; the click handler and the
     * view setup both check this.
     */
    private Workout exercise;
    private Category primaryMuscle;
    private TextView primaryMuscleView;
    private TextView nameView;
    private TextView descriptionView;
    private TextView otherMusclesView;

    private int exerciseId;
    private DataManager database;
    private View rootView;
    private RelativeLayout container;

    private ImageView animatedImage;
    /**
     * Held in a field so StartAnimationRunnable can start it after onCreateView returns.
     */
    private AnimationDrawable animation;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Always call the superclass first

        super.onCreate(savedInstanceState);
        Log.d("InfoSectionFragment", "onCreate()");
        // The fragment must be created with an arguments bundle, because a null bundle fails on
        // the next line.
        Bundle bundle = getArguments();

        // The default of -1 means no lookup is made, since onCreateView only queries ids above
        // zero.
        exerciseId = bundle.getInt("bundle_exerciseID", -1);
        database = new DataManager(getActivity());

        setMenuVisibility(true);

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_exercise_info, container, false);
        rootView = root;
        LinearLayout layout = (LinearLayout)root.findViewById(R.id.youtube);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank screen, with no exercise loaded, has nothing to search for.
                if (exercise == null) return;

                // Checking that the package is installed first keeps startActivity from being
                // called with no app to handle the intent.
                boolean installed = AppUtils.isPackageInstalled(getContext(), "com.google.android.youtube");

                if (installed == true) {
                    Intent intent = new Intent("android.intent.action.SEARCH");
                    intent.setPackage("com.google.android.youtube");
                    // Parentheses are removed from the search text, so "Curl (Dumbbell)" is
                    // searched as "Curl Dumbbell".
                    intent.putExtra("query", exercise.getName().replaceAll("[)(]", ""));
                    // NEW_TASK starts YouTube in its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    AppUtils.showSnackbar(rootView, "YouTube App Required", getContext());
                }
            }
        });

        this.container = (RelativeLayout) root.findViewById(R.id.layout_container);

        primaryMuscleView = (TextView) root.findViewById(R.id.textViewPrimaryMuscle);
        nameView = (TextView) root.findViewById(R.id.nameTextView);
        descriptionView = (TextView) root.findViewById(R.id.textViewDescription);
        otherMusclesView = (TextView) root.findViewById(R.id.textViewOtherMuscles);
        animatedImage = (ImageView) root.findViewById(R.id.animatedImg);

        Drawable firstFrame = null;
        Drawable secondFrame = null;

        // An id of zero or below leaves exercise null, and the text views keep their inflated
        // content.
        if (exerciseId > 0) {
            exercise = database.getProgramDao().getById(exerciseId);

        }

        if (exercise != null) {
            // getName is called on the result directly, so the exercise's primary-muscle id must
            // match a stored category.
            primaryMuscle = database.getExerciseDao2().getById(exercise.getPrimaryMuscleId());
            nameView.setText(exercise.getName());
            descriptionView.setText(exercise.getDescription());
            primaryMuscleView.setText(primaryMuscle.getName());
            otherMusclesView.setText(exercise.getMuscleInfo());

            // The two frame images come from the exercise's ImageA and ImageB fields; each is a
            // resource file name such as "curl_1.png", not a path or URL.
            firstFrame = loadDrawable(exercise.getImageA());
            secondFrame = loadDrawable(exercise.getImageB());
        }

        // Frames are added only for images that resolved, each shown for 1000 ms, and the
        // animation loops.
        animation = new AnimationDrawable();

        if (firstFrame != null) animation.addFrame(firstFrame, 1000);
        if (secondFrame != null) animation.addFrame(secondFrame, 1000);
        animation.setOneShot(false);

        // Before Jelly Bean the animation is set as the background; this older call is why the
        // method carries the NewApi suppression.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
            animatedImage.setBackgroundDrawable(animation);
        } else {
            animatedImage.setImageDrawable(animation);
        }


        // The animation starts only when both frames exist. Posting the start defers it until the
        // view's message queue runs it, after the view is attached.
        if (animation.getNumberOfFrames() > 1) {
            animatedImage.post( new StartAnimationRunnable());
        }

        // With no frames the image is hidden; with a single frame it shows as a still image.
        if (animation.getNumberOfFrames() == 0) {
            animatedImage.setVisibility(View.GONE);
        }

        return root;
    }


    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = null;

        // Both branches read exercise, so the loaders need it loaded. Id -13 also requires a
        // positive primary-muscle id and selects that row by _id.
        if (id == -13 && exercise.getPrimaryMuscleId() > 0) {
            String [] projection = new String [] { "Name", "FullName" };
            cursorLoader = new CursorLoader(getActivity(), MyContentProvider.muscleUri, projection, "_id = ?", new String[]{Integer.toString(exercise.getPrimaryMuscleId())}, null);
        }

        if (id == -3) {
            String[] projection = new String[]{"Name", "Description", "MuscleInfo", "PrimaryMuscleID"};
            cursorLoader = new CursorLoader(getActivity(), MyContentProvider.exerciseUri, projection, "_id = ?", new String[]{Integer.toString(exercise.getId())}, null);
        }

        return cursorLoader;

    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, final Cursor cursor) {

    }


    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }

    /**
     * Returns null for null, the literal "null" string, or a name that AppUtils.getDrawableId maps
     * to 0. Otherwise it decodes the resource as a bitmap sampled toward a 200 dp square.
     */
    private Drawable loadDrawable (String drawableSrc) {
        Drawable btmpDrawable = null;

        if (drawableSrc !=null && !drawableSrc.equals("null")) {
            // Strip the file extension to get the resource name
            int resID = AppUtils.getDrawableId(getContext(), drawableSrc);

            if (resID != 0) {
                Resources res = getContext().getResources();
                int wh = (int) AppUtils.dpToPx(200, getContext());
                Bitmap bitmap = AppUtils.decodeSampledBitmap(res, resID, wh, wh);
                btmpDrawable = new BitmapDrawable(res, bitmap);
            }

            return btmpDrawable;
        }

        return null;
    }

    /**
     * An inner, non-static class so it can reach the fragment's animation field.
     */
    class StartAnimationRunnable implements Runnable {
        public void run() {
            animation.start();
        }
    }

    @Override
    public void onResume() {
        Log.d("InfoSectionFragment", "onResume()");
        super.onResume();

    }

}
