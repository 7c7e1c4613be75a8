/*
 * Creates and migrates the app's SQLite database and fills it with sample training programs. The
 * constructor names "workit.db" and the version in DATABASE_VERSION. The framework calls
 * onConfigure on each open, then onCreate for a new file or onUpgrade for an older one. onCreate
 * builds every table, imports the exercise catalog and then writes the sample programs. onUpgrade
 * hands each table its own migration, imports the catalog again and replays the data steps that
 * installs below a given version lacked. Seeding finds exercises by Name or RemoteID through two
 * private lookup helpers, so the catalog import has to finish before any program is written.
 */
package com.ixterex.workit.databasestuff;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * The helper keeps a Context only for ExerciseTable.importExercises. Every other step works purely
 * on the SQLiteDatabase that the framework passes into the callbacks, so none of the seeding or
 * upgrade code holds a connection of its own.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Schema version handed to SQLiteOpenHelper. Raising it makes the next open of an existing
     * file run onUpgrade with the stored number as oldVersion and this value as newVersion. A
     * fresh install runs onCreate and is stamped with this value directly. With the value at 16
     * and the highest gate in onUpgrade at below 14, installs at 14 or 15 get only the table
     * migrations and the catalog import.
     */
    private static int DATABASE_VERSION = 16;
    /**
     * Needed by the exercise import in both onCreate and onUpgrade. Neither of those callbacks
     * receives a Context, so it is captured here.
     */
    private final Context context;

    /**
     * Passes a null CursorFactory, so the framework's default cursors are used. The file is not
     * opened or created here; that happens on the first getReadableDatabase or getWritableDatabase
     * call, which is when the callbacks below run.
     */
    public DatabaseHelper(Context context) {
        super(context, "workit.db", null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * The framework calls this on every open, before onCreate, onUpgrade or onOpen. The journal
     * setting chosen here therefore applies to the schema work and seeding as well as to normal
     * use.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // Switches write-ahead logging off, so the connection uses SQLite's rollback journal
        // instead of a separate log file. This is set on every open because the setting belongs to
        // the connection.
        db.disableWriteAheadLogging();
    }

    /**
     * Runs once, for a file that has no version yet, inside the transaction SQLiteOpenHelper opens
     * for it. An exception anywhere below rolls all of it back and leaves the version unset, so
     * the next open starts creation again from the beginning.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("SQLiteHelper", "onCreate");
        // All ten tables are created before any data step. The import and the two seeding calls
        // write into Exercise, Workout, WorkoutExercises, Program and ProgramWorkouts, so those
        // tables must exist first.
        ExerciseTable.createExerciseTable(db);
        MuscleTable.createMuscleTable(db);
        WorkoutTable.createWorkoutTable(db);
        WorkoutExercisesTable.createWorkoutExercisesTable(db);
        ExerciseLogTable.createExerciseLogTable(db);
        ProgramTable.createProgramTable(db);
        ProgramWorkoutsTable.createProgramWorkoutsTable(db);
        BodyStatsTable.createTable(db);
        NoteTable.createNoteTable(db);
        ProgressPicTable.createProgressPicTable(db);
        // The import has to come before both seeding calls, because they look each exercise up by
        // Name or RemoteID. A name missing from the catalog leaves the lookup cursor empty, the
        // read from it throws, and creation as a whole is rolled back.
        ExerciseTable.importExercises(db, context);
        // The sample programs take Program Positions 2 to 11, and the next call adds Positions 12
        // and 13. Running them in this order makes Program row ids rise with Position, which is
        // the same order onUpgrade uses for older installs.
        populateDefaultPrograms(db);
        addStrongCurves(db);
        // Created after the seeding. None of the seeding code writes to this table, so its place
        // after the programs does not affect them.
        ExerciseInputTable.createTable(db);
    }

    /**
     * Runs inside the helper's transaction when the stored version is below DATABASE_VERSION.
     * Table migrations run first, then the version-gated data steps. The gates add up, so an
     * install that skips several versions gets every missed step in ascending order. For example,
     * oldVersion 4 runs both seeding methods and then the note rewrite, oldVersion 10 runs only
     * the note rewrite, and oldVersion 14 runs none of them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // UPGRADE DB
        Log.d("SQLiteHelper", "onUpgrade()");
        // The helper calls onUpgrade only with oldVersion below newVersion, so this block runs on
        // every upgrade. Each table method receives both numbers and applies whatever its own
        // checks select. They run in the same order as the create calls in onCreate.
        if (oldVersion < newVersion) {
            // Perform main upgrades
            Log.d("SQLiteHelper", "oldVersion < newVersion Performing upgrades");
            ExerciseTable.upgradeExerciseTable(db, oldVersion, newVersion);
            MuscleTable.upgradeMuscleTable(db, oldVersion, newVersion);
            WorkoutTable.upgradeWorkoutTable(db, oldVersion, newVersion);
            WorkoutExercisesTable.upgradeWorkoutExercisesTable(db, oldVersion, newVersion);
            ExerciseLogTable.upgradeExerciseLogTable(db,oldVersion,newVersion);
            ProgramTable.upgradeProgramTable(db, oldVersion, newVersion);
            ProgramWorkoutsTable.upgradeProgramWorkoutsTable(db, oldVersion, newVersion);
            BodyStatsTable.onUpgrade(db, oldVersion, newVersion);
            NoteTable.upgradeNoteTable(db, oldVersion, newVersion);
            ProgressPicTable.upgradeProgressPicTable(db, oldVersion, newVersion);
            // The catalog is imported again on every upgrade. Because this comes after the table
            // migrations, the import sees the Exercise table in its migrated form. How rows that
            // are already present are treated is decided inside importExercises.
            ExerciseTable.importExercises(db, context);
            ExerciseInputTable.onUpgrade(db, oldVersion, newVersion);
        }

        // Installs created before version 5 have none of the sample programs, so all ten are
        // inserted from scratch here. The version gate alone decides this: populateDefaultPrograms
        // does not look for programs that are already present before writing new Workout,
        // WorkoutExercises, Program and ProgramWorkouts rows.
        if (oldVersion < 5) {
            Log.d("SQLiteHelper", "onUpgrade() populateDefaultPrograms");
            populateDefaultPrograms(db);
        }

        // This step adds the Position 12 and 13 programs. It follows the block above, so an
        // install older than version 5 gets Positions 2 to 11 first and then 12 and 13, the same
        // order onCreate uses.
        if (oldVersion < 9) {
            Log.d("SQLiteHelper", "onUpgrade() addStrongCurves");
            addStrongCurves(db);
        }

        // The gates for 11, 12 and 14 only write a log line. They change no data in this method.
        if (oldVersion < 11) {
            Log.d("SQLiteHelper", "onUpgrade() moved Push Down (Straight Arm) from Triceps to Back");
        }

        if (oldVersion < 12) {
            Log.d("SQLiteHelper", "onUpgrade() added Spinning");
        }

        // This step rewrites two notes in one seeded program. On an install older than 5 it runs
        // just after populateDefaultPrograms above, so it then acts on the rows that were inserted
        // a moment earlier in the same transaction.
        if (oldVersion < 13) {
            Log.d("SQLiteHelper", "onUpgrade() updated stronglifts exercise comments were incorrect");
            updateStrongLiftsNotes(db);
        }

        if (oldVersion < 14) {
            Log.d("SQLiteHelper", "onUpgrade() Create and populate ExerciseInputTable");
        }
    }

    /**
     * Inserts ten sample programs at Program Positions 2 through 11. Each block fills
     * ContentValues for the program and its workouts, inserts the workouts to get their row ids,
     * and attaches exercises to each workout id. It then inserts the program and one
     * ProgramWorkouts row per workout. The workout values carry no program key, so the
     * ProgramWorkouts row written at the end of each block is what ties a workout to its program.
     */
    private void populateDefaultPrograms(SQLiteDatabase db) {
        /*
         * PPL (POPULATE DB)
         */
        // PPL PROGRAM
        ContentValues programValues = new ContentValues();
        // Position orders the programs. This method uses 2 to 11 and the other seeding method uses
        // 12 and 13.
        programValues.put("Name", "PPL");
        programValues.put("Description", "This is a standard PPL (Push Pull Legs) program to be performed 6 days/week.");
        programValues.put("Position", 2);
        // PPL WORKOUTS
        ContentValues pushWorkoutValues = new ContentValues();
        pushWorkoutValues.put("Name", "Push");
        pushWorkoutValues.put("Description", "Train upper body muscles involved in pushing exercises (chest, shoulders, triceps).");
        // Days holds day abbreviations joined into one string and is stored exactly as written.
        // The abbreviation forms differ between blocks, for example "WedSat" here and "MoWeFr"
        // further down. Workouts that leave out this key get the column's table default.
        pushWorkoutValues.put("Days", "MoTh");
        pushWorkoutValues.put("Position", 0);
        ContentValues pullWorkoutValues = new ContentValues();
        pullWorkoutValues.put("Name", "Pull");
        pullWorkoutValues.put("Description", "Train upper body muscles involved in pulling exercises (back, biceps)");
        pullWorkoutValues.put("Days", "TuFr");
        pullWorkoutValues.put("Position", 1);
        ContentValues legsWorkoutValues = new ContentValues();
        legsWorkoutValues.put("Name", "Legs");
        legsWorkoutValues.put("Description", "Train lower body muscles (quads, hamstrings, calves");
        legsWorkoutValues.put("Days", "WedSat");
        legsWorkoutValues.put("Position", 2);
        // INSERT WORKOUTS
        long push = db.insert("Workout", null, pushWorkoutValues);
        long pull = db.insert("Workout", null, pullWorkoutValues);
        long legs = db.insert("Workout", null, legsWorkoutValues);
        // ADD EXERCISES TO WORKOUTS
        addWorkoutExerciseByName(db, push, "Bench Press (Barbell)", 0, "3 sets of 8-12");
        addWorkoutExerciseByName(db, push, "Incline Bench Press (Barbell)", 1, "3 sets of 8-12");
        addWorkoutExerciseByName(db, push, "Push-Down", 2, "3 sets of 8-12");
        addWorkoutExerciseByName(db, push, "Shoulder Press (Dumbbell)", 3, "3 sets of 12");
        addWorkoutExerciseByName(db, push, "Tricep Extension (Dumbbell)", 4, "3 sets of 12");
        addWorkoutExerciseByName(db, pull, "Pull-Up", 0, "3 sets of 8-12");
        addWorkoutExerciseByName(db, pull, "Bent-Over Row", 1, "3 sets of 8-12");
        addWorkoutExerciseByName(db, pull, "Seated Row (Cable)", 2, "3 sets of 8-12");
        addWorkoutExerciseByName(db, pull, "Curl (Dumbbell)", 3, "3 sets of 12");
        addWorkoutExerciseByName(db, pull, "Hammer Curl", 4, "3 sets of 8-12");
        addWorkoutExerciseByName(db, pull, "Deadlift (Barbell)", 5, "1 set of 5");
        addWorkoutExerciseByName(db, legs, "Squat (Barbell)", 0, "3 sets of 5");
        addWorkoutExerciseByName(db, legs, "Leg Press", 1, "3 sets of 10");
        addWorkoutExerciseByName(db, legs, "Leg Curl (Seated)", 2, "3 sets of 10");
        addWorkoutExerciseByName(db, legs, "Standing Calf Raise (Machine)", 3, "3 sets of 12");
        addWorkoutExerciseByName(db, legs, "Romanian Deadlift", 4, "3 sets of 10 reps");
        // ADD WORKOUTS TO PROGRAM
        int program = (int) db.insert("Program", null, programValues);
        // Every join row written in this file passes 0 as the third argument. One join row per
        // workout makes three here.
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(program, (int) push, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(program, (int) pull, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(program, (int) legs, 0));

        /*
         * PPL (Dumbbell - Home Workout)
         */
        // PPL PROGRAM
        programValues = new ContentValues();
        programValues.put("Name", "Dumbbell PPL");
        programValues.put("Description", "This is a complete PPL (Push Pull Legs) program using dumbbells. Perfect for home workout or if you only have dumbbells available.");
        programValues.put("Position", 3);
        // PPL WORKOUTS
        pushWorkoutValues = new ContentValues();
        pushWorkoutValues.put("Name", "Push");
        pushWorkoutValues.put("Description", "Train upper body muscles involved in pushing exercises using dumbbells");
        pushWorkoutValues.put("Days", "MoTh");
        pushWorkoutValues.put("Position", 0);
        pullWorkoutValues = new ContentValues();
        pullWorkoutValues.put("Name", "Pull");
        pullWorkoutValues.put("Description", "Train upper body muscles involved in pulling exercises using dumbbells");
        pullWorkoutValues.put("Days", "TuFr");
        pullWorkoutValues.put("Position", 1);
        legsWorkoutValues = new ContentValues();
        legsWorkoutValues.put("Name", "Legs");
        legsWorkoutValues.put("Description", "Train lower body muscles using dumbbells");
        legsWorkoutValues.put("Days", "WedSat");
        legsWorkoutValues.put("Position", 2);
        // INSERT WORKOUTS
        push = db.insert("Workout", null, pushWorkoutValues);
        pull = db.insert("Workout", null, pullWorkoutValues);
        legs = db.insert("Workout", null, legsWorkoutValues);
        // ADD EXERCISES TO WORKOUTS
        addWorkoutExerciseByName(db, push, "Bench Press (Dumbbell)", 0, " 3 sets of 12");
        addWorkoutExerciseByName(db, push, "Fly (Dumbbell)", 1, "3 sets of 12");
        addWorkoutExerciseByName(db, push, "Triceps Extension (Dumbbell, Incline)", 2, "3 sets of 12");
        addWorkoutExerciseByName(db, push, "Shoulder Press (Dumbbell)", 3, "3 sets of 12");
        addWorkoutExerciseByName(db, pull, "Pull-Up", 0, "3 sets of 12");
        addWorkoutExerciseByName(db, pull, "One Arm Row (Dumbbell)", 1, "3 sets of 12");
        addWorkoutExerciseByName(db, pull, "Shrug (Dumbbell)", 2, "3 sets of 12");
        addWorkoutExerciseByName(db, pull, "Curl (Dumbbell)", 3, "3 sets of 12");
        addWorkoutExerciseByName(db, pull, "Reverse Fly Lying (Dumbbell)", 4, "3 sets of 12");
        addWorkoutExerciseByName(db, legs, "Squat (Dumbbell)", 0, "3 sets of 12");
        addWorkoutExerciseByName(db, legs, "Lunge (Dumbbell)", 1, "3 sets of 12");
        addWorkoutExerciseByName(db, legs, "Deadlift (Dumbbell)", 2, "3 sets of 12");
        // ADD WORKOUTS TO PROGRAM
        program = (int) db.insert("Program", null, programValues);
        // Join rows for the dumbbell program use the workout ids from this block's own inserts.
        // The Push, Pull and Legs workouts of the first block keep their separate ids even though
        // the names match.
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(program, (int) push, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(program, (int) pull, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(program, (int) legs, 0));


        /************************************************************************
         *
         * STARTING STRENGTH (POPULATE DATABASE)
         *
         * **********************************************************************/
        /*
         * PHASE 1
         */
        // Program
        programValues = new ContentValues();
        // Three phases are stored as three separate programs at Positions 4, 5 and 6. Each has its
        // own "Workout A" and "Workout B" rows. Matching names still mean distinct row ids, so
        // exercises added to one phase never appear in another.
        programValues.put("Name", "Starting Strength (Phase I)");
        programValues.put("Description", "Effective program by strength training coach Mark Rippetoe to improve overall " +
                "strength. Workout 3x/week alternating between A and B for 2-4 weeks. Increment" +
                " your weight each workout.");
        programValues.put("Position", 4);
        // Workouts
        ContentValues phase1_workoutA_Values = new ContentValues();
        phase1_workoutA_Values.put("Name", "Workout A");
        // Putting "" stores an empty string. A key left out of the values would instead leave the
        // column at its table default.
        phase1_workoutA_Values.put("Description", "");
        // Workout Position values are written as given. They start at 1 in the three phase blocks
        // and at 0 in the two blocks above.
        phase1_workoutA_Values.put("Position", 1);
        ContentValues phase1_workoutB_Values = new ContentValues();
        phase1_workoutB_Values.put("Name", "Workout B");
        phase1_workoutB_Values.put("Description", "");
        phase1_workoutB_Values.put("Position", 2);
        // Exercises
        long p1_a = db.insert("Workout", null, phase1_workoutA_Values);
        long p1_b = db.insert("Workout", null, phase1_workoutB_Values);
        addWorkoutExerciseByName(db, p1_a, "Squat (Barbell)", 0, "3 sets of 5");
        addWorkoutExerciseByName(db, p1_a, "Shoulder Press (Barbell)", 1, "3 sets of 5");
        addWorkoutExerciseByName(db, p1_a, "Deadlift (Barbell)", 2, "1 set of 5");
        addWorkoutExerciseByName(db, p1_b, "Squat (Barbell)", 0, "3 sets of 5");
        addWorkoutExerciseByName(db, p1_b, "Bench Press (Barbell)", 1, "3 sets of 5");
        addWorkoutExerciseByName(db, p1_b, "Deadlift (Barbell)", 2, "1 sets of 5");
        // Join workouts with program
        int p1 = (int) db.insert("Program", null, programValues);
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(p1, (int) p1_a, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(p1, (int) p1_b, 0));

        /*
         * PHASE 2
         */
        // Program
        programValues = new ContentValues();
        programValues.put("Name", "Starting Strength (Phase II)");
        programValues.put("Description", "Introducing the power clean! Perform Phase II alternating " +
                "between A and B for 2-4 weeks.");
        programValues.put("Position", 5);
        // Workouts
        ContentValues phase2_workoutA_Values = new ContentValues();
        phase2_workoutA_Values.put("Name", "Workout A");
        phase2_workoutA_Values.put("Description", "");
        phase2_workoutA_Values.put("Position", 1);
        ContentValues phase2_workoutB_Values = new ContentValues();
        phase2_workoutB_Values.put("Name", "Workout B");
        phase2_workoutB_Values.put("Description", "");
        phase2_workoutB_Values.put("Position", 2);
        // Exercises
        long p2_a = db.insert("Workout", null, phase2_workoutA_Values);
        long p2_b = db.insert("Workout", null, phase2_workoutB_Values);
        // Phase II repeats phase I's Workout A exercises through fresh WorkoutExercises rows that
        // point at the same Exercise _ids. Editing one phase's rows therefore leaves the other
        // phases untouched.
        addWorkoutExerciseByName(db, p2_a, "Squat (Barbell)", 0, "3 sets of 5");
        addWorkoutExerciseByName(db, p2_a, "Shoulder Press (Barbell)", 1, "3 sets of 5");
        addWorkoutExerciseByName(db, p2_a, "Deadlift (Barbell)", 2, "1 sets of 5");
        addWorkoutExerciseByName(db, p2_b, "Squat (Barbell)", 0, "3 sets of 5");
        addWorkoutExerciseByName(db, p2_b, "Bench Press (Barbell)", 1, "3 sets of 5)");
        addWorkoutExerciseByName(db, p2_b, "Power Clean", 2, "5 sets of 3");
        // Join workouts with program
        int p2 = (int) db.insert("Program", null, programValues);
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(p2, (int) p2_a, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(p2, (int) p2_b, 0));

        /*
         * PHASE 3
         */
        // Program
        programValues = new ContentValues();
        programValues.put("Name", "Starting Strength (Phase III)");
        programValues.put("Description", "Final stage of Starting Strength. Workout 3x/week alternating " +
                "between A and B. Perform this phase until you can no longer make " +
                "linear gains.");
        programValues.put("Position", 6);
        // Workouts
        ContentValues phase3_workoutA_Values = new ContentValues();
        phase3_workoutA_Values.put("Name", "Workout A");
        // The alternation this description asks for is not modeled in the data. Both alternatives
        // are stored as ordinary rows of the workout.
        phase3_workoutA_Values.put("Description", "Alternate between Deadlifts and Power Cleans each workout");
        phase3_workoutA_Values.put("Position", 1);
        ContentValues phase3_workoutB_Values = new ContentValues();
        phase3_workoutB_Values.put("Name", "Workout B");
        phase3_workoutB_Values.put("Description", "Alternate between Pullups and Chinups each workout");
        phase3_workoutB_Values.put("Position", 2);
        // Exercises
        long p3_a = db.insert("Workout", null, phase3_workoutA_Values);
        long p3_b = db.insert("Workout", null, phase3_workoutB_Values);
        addWorkoutExerciseByName(db, p3_a, "Squat (Barbell)", 0, "3 sets of 5");
        addWorkoutExerciseByName(db, p3_a, "Shoulder Press (Barbell)", 1, "3 sets of 5");
        addWorkoutExerciseByName(db, p3_a, "Deadlift (Barbell)", 2, "1 sets of 5");
        // Positions 2 and 3 hold the two lifts that the Workout A description says to alternate.
        // Both rows are stored, and choosing between them is left to the person training.
        addWorkoutExerciseByName(db, p3_a, "Power Clean", 3, "5 sets of 3");
        addWorkoutExerciseByName(db, p3_b, "Squat (Barbell)", 0, "3 sets of 5");
        addWorkoutExerciseByName(db, p3_b, "Bench Press (Barbell)", 1, "3 sets of 5)");
        addWorkoutExerciseByName(db, p3_b, "Hyperextension", 2, "3 sets of 10");
        // Same arrangement in Workout B: Chin-Up and Pull-Up both get rows, at Positions 3 and 4.
        addWorkoutExerciseByName(db, p3_b, "Chin-Up", 3, "3 sets to failure");
        addWorkoutExerciseByName(db, p3_b, "Pull-Up", 4, "3 sets to failure");
        // Join workouts with program
        int p3 = (int) db.insert("Program", null, programValues);
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(p3, (int) p3_a, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(p3, (int) p3_b, 0));

        /* ************* STRONGLIFTS 5X5 ************** */
        /*
         * STRONGLIFTS 5x5
         */
        // StrongLifts 5x5 Program
        programValues = new ContentValues();
        // The note-rewrite method finds this program by an exact '=' match on this Name string. A
        // different Name here would make that lookup return nothing, and the method would then
        // skip both of its updates.
        programValues.put("Name", "StrongLifts 5x5");
        programValues.put("Description", "A simple yet effective program for building muscle. Perform each " +
                "exercise for 5 sets of 5 reps (1 set for Deadlifts) with the goal of increasing your weight by 2.5kg/5lbs each workout.  ");
        programValues.put("Position", 7);
        // StrongLifts 5x5 Workouts
        // Workouts
        ContentValues stronglifts5x5_workoutA_Values = new ContentValues();
        stronglifts5x5_workoutA_Values.put("Name", "Workout A");
        stronglifts5x5_workoutA_Values.put("Description", "");
        stronglifts5x5_workoutA_Values.put("Days", "MoFr");
        // These two workouts take Position values 3 and 4. Days uses the same kind of abbreviation
        // string as the earlier blocks.
        stronglifts5x5_workoutA_Values.put("Position", 3);
        ContentValues stronglifts5x5_workoutB_Values = new ContentValues();
        stronglifts5x5_workoutB_Values.put("Name", "Workout B");
        stronglifts5x5_workoutB_Values.put("Description", "");
        stronglifts5x5_workoutB_Values.put("Days", "WedSun");
        stronglifts5x5_workoutB_Values.put("Position", 4);

        /* WORKOUT A */
        long stronglifts5x5WorkoutA = db.insert("Workout", null, stronglifts5x5_workoutA_Values);
        long stronglifts5x5WorkoutB = db.insert("Workout", null, stronglifts5x5_workoutB_Values);
        // Exercises
        addWorkoutExerciseByName(db, stronglifts5x5WorkoutA, "Squat (Barbell)",  0, "5 sets of 5");
        addWorkoutExerciseByName(db, stronglifts5x5WorkoutA, "Bench Press (Barbell)",  1, "5 sets of 5");
        addWorkoutExerciseByName(db, stronglifts5x5WorkoutA, "Rear Deltoid Row (Barbell)",  2, "5 sets of 5");
        /* WORKOUT B */
        // Exercises
        addWorkoutExerciseByName(db, stronglifts5x5WorkoutB, "Squat (Barbell)",  0, "5 sets of 5");
        addWorkoutExerciseByName(db, stronglifts5x5WorkoutB, "Shoulder Press (Barbell)",  1, "5 sets of 5");
        addWorkoutExerciseByName(db, stronglifts5x5WorkoutB, "Deadlift (Barbell)",  2, "1 set of 5");
        // Join workouts with program
        int stronglifts5x5 = (int) db.insert("Program", null, programValues);
        // The join rows are written in the order A, then B. The note-rewrite method reads them
        // back from ProgramWorkouts without ORDER BY and treats the first row returned as Workout
        // A and the second as Workout B.
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(stronglifts5x5, (int) stronglifts5x5WorkoutA, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(stronglifts5x5, (int) stronglifts5x5WorkoutB, 0));


        /* **************** P.H.U.L ************************* */
        /*
         * P.H.U.L
         */
        // P.H.U.L. (Power Hypertrophy Upper Lower) Program
        programValues = new ContentValues();
        programValues.put("Name", "P.H.U.L");
        programValues.put("Description", "The Power Hypertrophy Upper Lower program is a size " +
                "and strength routine built to focus on compound movements. ");
        programValues.put("Position", 8);
        // P.H.U.L. (Power Hypertrophy Upper Lower) Workouts
        // Workouts
        ContentValues upperPower_Values = new ContentValues();
        upperPower_Values.put("Name", "Upper Power");
        upperPower_Values.put("Description", "Upper body power workout. Heavy weight with fewer reps.");
        upperPower_Values.put("Days", "Mo");
        upperPower_Values.put("Position", 1);
        ContentValues lowerPower_Values = new ContentValues();
        lowerPower_Values.put("Name", "Lower Power");
        lowerPower_Values.put("Description", "Lower body power workout. Heavy weight with fewer reps.");
        lowerPower_Values.put("Days", "Tu");
        lowerPower_Values.put("Position", 2);
        ContentValues upperHypertrophy_Values = new ContentValues();
        upperHypertrophy_Values.put("Name", "Upper Hypertrophy");
        upperHypertrophy_Values.put("Description", "Upper body hypertrophy, higher volume, lower weights.");
        upperHypertrophy_Values.put("Days", "Th");
        upperHypertrophy_Values.put("Position", 3);
        ContentValues lowerHypertrophy_Values = new ContentValues();
        lowerHypertrophy_Values.put("Name", "Lower Hypertrophy");
        lowerHypertrophy_Values.put("Description", "Lower body hypertrophy, higher volume, lower weights.");
        lowerHypertrophy_Values.put("Days", "Fr");
        lowerHypertrophy_Values.put("Position", 4);
        // Insert workouts
        long phulUpperPowerId = db.insert("Workout", null, upperPower_Values);
        long phulLowerPowerId = db.insert("Workout", null, lowerPower_Values);
        long phulUpperHypertrophyId = db.insert("Workout", null, upperHypertrophy_Values);
        long phulLowerHypertrophyId = db.insert("Workout", null, lowerHypertrophy_Values);
        // Exercises are looked up by their RemoteID
        // Upper Body Power Workout
        addWorkoutExerciseByRemoteId(db, phulUpperPowerId, 16, 1, "3-4 sets of 3-5 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperPowerId, 47, 2, "3-4 sets of 6-10 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperPowerId, 11, 3, "3-4 sets of 3-5 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperPowerId, 57, 4, "3-4 sets of 6-10 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperPowerId, 102, 5, "2-3 sets of 5-8 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperPowerId, 20, 6, "2-3 sets of 6-10 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperPowerId, 119, 7, "2-3 sets of 6-10 reps");
        /* LOWER BODY POWER */
        addWorkoutExerciseByRemoteId(db, phulLowerPowerId, 13, 1, "3-4 sets of 3-5 reps");
        addWorkoutExerciseByRemoteId(db, phulLowerPowerId, 130, 2, "3-4 sets of 3-5 reps");
        addWorkoutExerciseByRemoteId(db, phulLowerPowerId, 75, 3, "3-5 sets of 10-15 reps");
        addWorkoutExerciseByRemoteId(db, phulLowerPowerId, 72, 4, "3-4 sets of 6-10 reps");
        addWorkoutExerciseByRemoteId(db, phulLowerPowerId, 156, 5, "4 sets of 6-10 reps");
        /* UPPER BODY HYPERTROPHY */
        addWorkoutExerciseByRemoteId(db, phulUpperHypertrophyId,158, 1, "3-4 sets of 8-12 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperHypertrophyId,44, 2, "3-4 sets of 8-12 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperHypertrophyId, 27, 3, "3-4 sets of 8-12 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperHypertrophyId,98, 4, "3-4 sets of 8-12 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperHypertrophyId,71, 5, "3-4 sets of 8-12 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperHypertrophyId,32, 6, "3-4 sets of 8-12 reps");
        addWorkoutExerciseByRemoteId(db, phulUpperHypertrophyId,96, 7, "3-4 sets of 8-12 reps");
        /* LOWER BODY HYPERTROPHY */
        addWorkoutExerciseByRemoteId(db, phulLowerHypertrophyId, 204, 1, "3-4 sets of 8-12 reps");
        addWorkoutExerciseByRemoteId(db, phulLowerHypertrophyId, 10, 2, "3-4 sets of 8-12 reps");
        addWorkoutExerciseByRemoteId(db, phulLowerHypertrophyId, 73, 3, "3-4 sets of 10-15 reps");
        addWorkoutExerciseByRemoteId(db, phulLowerHypertrophyId, 170, 4, "3-4 sets of 10-15 reps");
        addWorkoutExerciseByRemoteId(db, phulLowerHypertrophyId, 157, 5, "3-4 sets of 8-12 reps");
        addWorkoutExerciseByRemoteId(db, phulLowerHypertrophyId, 156, 6, "3-4 sets of 8-12 reps");
        // Join phul workouts with program
        int phul = (int) db.insert("Program", null, programValues);
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(phul, (int) phulUpperPowerId, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(phul, (int) phulLowerPowerId, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(phul, (int) phulUpperHypertrophyId, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(phul, (int) phulLowerHypertrophyId, 0));


        /*
         * P.H.A.T
         */
        // P.H.A.T. (Power Hypertrophy Adaptive Training) Program
        programValues = new ContentValues();
        programValues.put("Name", "P.H.A.T");
        programValues.put("Description", "The Power Hypertrophy Adaptive Training program by pro " +
                "bodybuilder Dr. Layne Norton is designed to build strength and size at the same time. ");
        // This program comes next in the Position sequence, at 9, after the one above at 8.
        programValues.put("Position", 9);
        // Workout Days
        // Workouts
        ContentValues phatUpperPower_Values = new ContentValues();
        phatUpperPower_Values.put("Name", "Upper Body Power");
        phatUpperPower_Values.put("Description", "");
        phatUpperPower_Values.put("Days", "Mo");
        phatUpperPower_Values.put("Position", 1);
        ContentValues phatLowerPower_Values = new ContentValues();
        phatLowerPower_Values.put("Name", "Lower Body Power");
        phatLowerPower_Values.put("Description", "");
        phatLowerPower_Values.put("Days", "Tu");
        phatLowerPower_Values.put("Position", 2);
        ContentValues phatBackShoulders_Values = new ContentValues();
        phatBackShoulders_Values.put("Name", "Back and Shoulders Hypertrophy");
        phatBackShoulders_Values.put("Description", "");
        phatBackShoulders_Values.put("Days", "Th");
        phatBackShoulders_Values.put("Position", 3);
        ContentValues phatLowerHypertrophy_Values = new ContentValues();
        phatLowerHypertrophy_Values.put("Name", "Lower Body Hypertrophy");
        phatLowerHypertrophy_Values.put("Description", "");
        phatLowerHypertrophy_Values.put("Days", "Fr");
        phatLowerHypertrophy_Values.put("Position", 4);
        ContentValues phatChestArms_Values = new ContentValues();
        phatChestArms_Values.put("Name", "Chest and Arms Hypertrophy");
        phatChestArms_Values.put("Description", "");
        phatChestArms_Values.put("Days", "Sat");
        phatChestArms_Values.put("Position", 5);
        // Insert workouts
        long phatUpperPower = db.insert("Workout", null, phatUpperPower_Values);
        long phatLowerPower = db.insert("Workout", null, phatLowerPower_Values);
        long phatBackShoulders = db.insert("Workout", null, phatBackShoulders_Values);
        long phatLowerHypertrophy = db.insert("Workout", null, phatLowerHypertrophy_Values);
        long phatChestArms = db.insert("Workout", null, phatChestArms_Values);
        // Upper Body Power Workout
        addWorkoutExerciseByName(db, phatUpperPower, "Bent-Over Row", 1, "3 sets of 3-5 reps");
        addWorkoutExerciseByName(db, phatUpperPower, "Pull-Up", 2, "2 sets of 6-10 reps");
        addWorkoutExerciseByName(db, phatUpperPower, "Bench Press (Dumbbell)", 3, "3 sets of 3-5 reps");
        addWorkoutExerciseByName(db, phatUpperPower, "Dip", 4, "2 sets of 6-10 reps");
        addWorkoutExerciseByName(db, phatUpperPower, "Shoulder Press (Dumbbell)", 5, "3 sets of 6-10 reps");
        addWorkoutExerciseByName(db, phatUpperPower, "Curl (EZ-Bar)", 6, "3 sets of 6-10 reps");
        addWorkoutExerciseByName(db, phatUpperPower, "Tricep Extension (Dumbbell)", 7, "3 sets of 6-10 reps");
        /* LOWER BODY POWER */
        addWorkoutExerciseByName(db, phatLowerPower,"Squat (Barbell)", 1, "3 sets of 3-5 reps");
        addWorkoutExerciseByName(db, phatLowerPower,"Hack Squat", 2, "2 sets of 6-10 reps");
        addWorkoutExerciseByName(db, phatLowerPower,"Leg Extension", 3, "2 sets of 6-10 reps");
        // The "(stiff leg)" variant is kept only in the note. The row still points at the plain
        // "Deadlift (Barbell)" exercise.
        addWorkoutExerciseByName(db, phatLowerPower,"Deadlift (Barbell)", 4, "3 sets of 5-8 reps (stiff leg)");
        addWorkoutExerciseByName(db, phatLowerPower,"Leg Curl (Lying)", 5, "2 sets of 6-10 reps");
        addWorkoutExerciseByName(db, phatLowerPower,"Standing Calf Raise (Machine)", 6, "3 sets of 6-10 reps");
        addWorkoutExerciseByName(db, phatLowerPower,"Seated Calf Raise", 7, "2 sets of 6-10 reps");

        /* BACK & SHOULDERS (Hypertrophy) */
        addWorkoutExerciseByName(db, phatBackShoulders,"Seated Row (Cable)", 1, "3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, phatBackShoulders,"T-Bar Row", 2, "2 sets of 15-20 reps");
        addWorkoutExerciseByName(db, phatBackShoulders,"Lat Pulldown (Close Grip)", 3, "2 sets of 15-20 reps");
        addWorkoutExerciseByName(db, phatBackShoulders,"Shoulder Press (Dumbbell)", 4, "3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, phatBackShoulders,"Upright Row (Barbell)", 5, "2 sets of 12-15 reps");
        addWorkoutExerciseByName(db, phatBackShoulders,"Lateral Raise", 6, "2 sets of 12-15 reps");

        /* LOWER BODY HYPERTROPHY */
        addWorkoutExerciseByName(db, phatLowerHypertrophy,"Squat (Barbell)", 1, "6 sets of 3 reps with 65-70% of 3-5 rep max");
        addWorkoutExerciseByName(db, phatLowerHypertrophy,"Hack Squat", 2, "3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, phatLowerHypertrophy,"Leg Press", 3, "2 sets of 12-15 reps");
        addWorkoutExerciseByName(db, phatLowerHypertrophy,"Leg Extension", 4, "3 sets of 15-20 reps");
        addWorkoutExerciseByName(db, phatLowerHypertrophy,"Romanian Deadlift", 5, "3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, phatLowerHypertrophy,"Leg Curl (Lying)", 6, "2 sets of 12-15 reps");
        addWorkoutExerciseByName(db, phatLowerHypertrophy,"Leg Curl (Seated)", 7, "2 sets of 15-20 reps");
        addWorkoutExerciseByName(db, phatLowerHypertrophy,"Donkey Calf Raise", 8, "4 sets of 10-15 reps");
        addWorkoutExerciseByName(db, phatLowerHypertrophy,"Seated Calf Raise", 9, "3 sets of 15-20 reps");

        /* CHEST & ARMS */
        addWorkoutExerciseByName(db, phatChestArms, "Bench Press (Dumbbell)", 1, "6 sets of 3 reps with 65-70% of 3-5 rep max");
        addWorkoutExerciseByName(db, phatChestArms, "Incline Press (Dumbbell)", 2, "3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, phatChestArms, "Chest Press (Machine)", 3, "3 sets of 12-15 reps");
        addWorkoutExerciseByName(db, phatChestArms, "Incline Fly (Cable)", 4, "2 sets of 15-20 reps");
        addWorkoutExerciseByName(db, phatChestArms, "Preacher Curl (Barbell)", 5, "3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, phatChestArms, "Concentration Curl", 6, "2 sets of 12-15 reps");
        addWorkoutExerciseByName(db, phatChestArms, "Spider Curl", 7, "2 sets of 15-20 reps");
        addWorkoutExerciseByName(db, phatChestArms, "Overhead Extension (Seated)", 8, "3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, phatChestArms, "Push-Down", 9, "2 sets of 12-15 reps");
        addWorkoutExerciseByName(db, phatChestArms, "Tricep Kickback", 10, "2 sets of 15-20 reps");

        // The program row is written after its five workouts, then joined to them in the order
        // they were inserted.
        int phat = (int) db.insert("Program", null, programValues);
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(phat, (int) phatUpperPower, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(phat, (int) phatLowerPower, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(phat, (int) phatBackShoulders, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(phat, (int) phatLowerHypertrophy, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(phat, (int) phatChestArms, 0));

        /*
         * SPECIAL FORCES TRAINING PROGRAM (Assessment + Selection)
         */
        // Programs Values
        programValues = new ContentValues(); // Reset
        programValues.put("Name", "Special Forces Training Program");
        programValues.put("Description", "This is a training program designed to help you prepare " +
                "to pass the the U.S. Special Forces Assessment and Selection Course.");
        programValues.put("Position", 10);
        // Workouts
        ContentValues swimming_Values = new ContentValues();
        // Cardio sessions are modeled as workouts holding a single exercise, which is looked up by
        // Name like any lift.
        swimming_Values.put("Name", "Swimming");
        swimming_Values.put("Description", "Swim 1 mile 3x/week. ");
        swimming_Values.put("Days", "MoWeFr");
        swimming_Values.put("Position", 0);
        ContentValues running_Values = new ContentValues();
        running_Values.put("Name", "Running");
        running_Values.put("Description", "Run 3-5 miles as fast as you can. Twice a week, do rucksack marches carrying a 30-50-pound load marching 5 to 15 miles at a fast walking pace.");
        running_Values.put("Days", "TuThSaSu");
        running_Values.put("Position", 1);
        ContentValues pt_Values = new ContentValues();
        pt_Values.put("Name", "PT");
        pt_Values.put("Description", "Goals: 100 push-ups in 2 minutes. 100 sit-ups in 2 minutes. 30 pull-ups in 2 minutes.");
        pt_Values.put("Days", "MoWeFrSu");
        pt_Values.put("Position", 2);
        // Exercises
        long swimming = db.insert("Workout", null, swimming_Values);
        long running = db.insert("Workout", null, running_Values);
        long pt = db.insert("Workout", null, pt_Values);
        // Each of these two workouts holds one exercise row. The Position values 1 and 2 are
        // stored as given, and within each workout there is nothing else to order them against.
        addWorkoutExerciseByName(db, swimming, "Swimming", 1, "Target distance: 1 mile");
        addWorkoutExerciseByName(db, running, "Running", 2, "Target distance: 3-5 miles");
        // The PT workout lists three exercises at Positions 0 to 2, with set counts kept in the
        // notes.
        addWorkoutExerciseByName(db, pt, "Pull-Up", 0, "3 sets of 12");
        addWorkoutExerciseByName(db, pt, "Push-Up", 1, "15 sets of 20");
        addWorkoutExerciseByName(db, pt, "Sit-Up", 2, "15 sets of 20");
        // Join workouts with program
        int specialForcesProgramId = (int) db.insert("Program", null, programValues);
        // Three join rows tie the cardio and PT workouts to this program.
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(specialForcesProgramId, (int) swimming, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(specialForcesProgramId, (int) running, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(specialForcesProgramId, (int) pt, 0));

        /*
         * PLANET FITNESS (Premium) EXPRESS CIRCUIT
         */
        // PLanet Fitness Express Circuit Program Values
        programValues = new ContentValues(); // Reset
        programValues.put("Name", "Planet Fitness Express Circuit");
        programValues.put("Description", "Members of Planet Fitness Gym can use this program to log the 30 minute express circuit workouts.");
        // Position 11 is the last value this method uses. The other seeding method continues at
        // 12.
        programValues.put("Position", 11);

        // Workout Values
        ContentValues planetFitnessExpressCircuitValues = new ContentValues();
        planetFitnessExpressCircuitValues.put("Name", "Express Circuit");
        planetFitnessExpressCircuitValues.put("Description", "Complete 12 reps per green light cycle then move to the next station.");
        // This workout has no Days key, so its Days column takes the table default.
        planetFitnessExpressCircuitValues.put("Position", 0);

        // Insert workout, add exercises and join with program
        long pfExpressCircuit = db.insert("Workout", null, planetFitnessExpressCircuitValues);
        // Eleven stations are stored in Position order 1 to 11 under one workout.
        addWorkoutExerciseByName(db, pfExpressCircuit, "Seated Row (Cable)", 1, "1 set of 12 reps");
        addWorkoutExerciseByName(db, pfExpressCircuit, "Leg Press", 2, "1 set of 12 reps");
        addWorkoutExerciseByName(db, pfExpressCircuit, "Leg Curl (Seated)", 3, "1 set of 12 reps");
        addWorkoutExerciseByName(db, pfExpressCircuit, "Crunch", 4, "1 set of 12 reps");
        addWorkoutExerciseByName(db, pfExpressCircuit, "Leg Extension", 5, "1 set of 12 reps");
        addWorkoutExerciseByName(db, pfExpressCircuit, "Chest Press (Machine)", 6, "1 set of 12 reps");
        addWorkoutExerciseByName(db, pfExpressCircuit, "Shoulder Press (Machine)", 7, "1 set of 12 reps");
        addWorkoutExerciseByName(db, pfExpressCircuit, "Lat Pulldown", 8, "1 set of 12 reps");
        addWorkoutExerciseByName(db, pfExpressCircuit, "Curl (Machine)", 9, "1 set of 12 reps"); // bicep curl machine
        addWorkoutExerciseByName(db, pfExpressCircuit, "Triceps Extension (Machine)", 10, "1 set of 12 reps");
        addWorkoutExerciseByName(db, pfExpressCircuit, "Step Up (Dumbbell)", 11, "10 sets of 12 reps");

        // Even a program with one workout is linked through a ProgramWorkouts row, because the
        // workout values carry no program key.
        int planetFitnessExpressCircuitProgramId = (int) db.insert("Program", null, programValues);
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(planetFitnessExpressCircuitProgramId, (int) pfExpressCircuit, 0));
    }

    /**
     * Finds one exercise by exact Name and writes a WorkoutExercises row linking it to workoutId
     * with the given position and note. If several Exercise rows share the name, the first row
     * returned is used. If none matches, moveToFirst returns false and the getInt read throws,
     * which inside onCreate or onUpgrade rolls back the whole transaction.
     */
    private void addWorkoutExerciseByName(SQLiteDatabase db, long workoutId, String exerciseName, int position, String exerciseNotes) {
        Cursor exerciseCursor = db.query("Exercise", new String[]{"_id"}, "Name = ?",
                new String[]{exerciseName}, null, null, null);
        exerciseCursor.moveToFirst();
        // With a projection of only "_id", getColumnIndex returns 0. workoutId is narrowed to int
        // for the values builder, and the Exercise id is read inside the argument list.
        db.insert("WorkoutExercises", null, WorkoutExercisesTable.createWorkoutExercisesValues((int) workoutId, exerciseCursor.getInt(exerciseCursor.getColumnIndex("_id")), position, exerciseNotes));
        // The cursor is closed only after the insert, because the exercise id is read from it
        // while the insert's arguments are built.
        exerciseCursor.close();
    }

    /**
     * Works like the Name lookup but matches Exercise.RemoteID against the decimal text of
     * exerciseRemoteId. Duplicate and missing matches behave the same way: the first row returned
     * is used, and an empty result throws on the read.
     */
    private void addWorkoutExerciseByRemoteId(SQLiteDatabase db, long workoutId, int exerciseRemoteId, int position, String exerciseNotes) {
        Cursor exerciseCursor = db.query("Exercise", new String[]{"_id"}, "RemoteID = ?", new String[]{Integer.toString(exerciseRemoteId)}, null, null, null);
        exerciseCursor.moveToFirst();
        db.insert("WorkoutExercises", null, WorkoutExercisesTable.createWorkoutExercisesValues((int) workoutId, exerciseCursor.getInt(exerciseCursor.getColumnIndex("_id")), position, exerciseNotes));
        exerciseCursor.close();
    }

    /*
     * Strong Curves Program added in Database version 9
     */
    private void addStrongCurves(SQLiteDatabase db) {
        /*
         * STRONG CURVES
         */
        /* **** WEEKS 1-4 **** */
        // Program Values
        ContentValues strongCurvesValues = new ContentValues();
        // Seeds a two-part program as two Program rows at Positions 12 and 13, each with three
        // workouts. It runs from onCreate after populateDefaultPrograms and from onUpgrade for
        // installs older than version 9. The A1, A2, B1 and B2 tags are plain text inside the
        // notes and carry the superset pairing that the workout descriptions explain.
        strongCurvesValues.put("Name", "Strong Curves (Weeks 1-4)");
        strongCurvesValues.put("Description", "A workout program for women looking to build a  better butt and body.");
        strongCurvesValues.put("Position", 12);
        // Workouts
        /* ~~ WEEK 1-4 WORKOUT A ~~ */
        ContentValues workoutAValues = new ContentValues();
        workoutAValues.put("Name", "Workout A");
        workoutAValues.put("Description", "Perform one set of A1 then immediately follow it with one set of A2. Rest 30-90 seconds, then repeat until all sets are done. Do the same for B1 and B2.");
        // Workout Position values start at 0 in this method, while the exercise positions inside
        // each workout start at 1.
        workoutAValues.put("Position", 0);
        /* INSERT WORKOUT A*/
        long workoutAId = db.insert("Workout", null, workoutAValues);
        // Week 1-4 Workout A - Insert Exercises
        addWorkoutExerciseByName(db, workoutAId, "Bridge", 1, "A1: 3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, workoutAId, "One Arm Row (Dumbbell)", 2, "A2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, workoutAId, "Bench Squat (Barbell)", 3, "B1: 3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, workoutAId, "Bench Press (Barbell)", 4, "B2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, workoutAId, "Deadlift (Dumbbell)", 5, "3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, workoutAId, "Side Lying Hip Abduction", 6, "1 set of 15-30 reps");
        addWorkoutExerciseByName(db, workoutAId, "Plank", 7, "1 set of 20-120 seconds");
        addWorkoutExerciseByName(db, workoutAId, "Side Plank", 8, "1 sets of 20-60 seconds");

        /* ~~ WEEK 1-4 WORKOUT B  ~~ */
        ContentValues workoutBValues = new ContentValues();
        workoutBValues.put("Name", "Workout B");
        workoutBValues.put("Description", "Perform one set of A1 then immediately follow it with one set of A2. Rest 30-90 seconds, then repeat until all sets are done. Do the same for B1 and B2.");
        workoutBValues.put("Position", 1);
        /* INSERT WORKOUT B */
        long workoutBId = db.insert("Workout", null, workoutBValues);
        // Week 1-4 Workout B - Insert Exercises
        addWorkoutExerciseByName(db, workoutBId, "Bridge (Single Leg)", 1, "A1: 3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, workoutBId, "Lat Pulldown", 2, "A2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, workoutBId, "Step Up (Dumbbell)", 3, "B1: 3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, workoutBId, "Shoulder Press (Dumbbell)", 4, "B2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, workoutBId, "Hyperextension", 5, "3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, workoutBId, "Side Lying Clam", 6, "1 set of 15-30 reps");
        addWorkoutExerciseByName(db, workoutBId, "Crunch", 7, "1 set of 15-30 reps");
        addWorkoutExerciseByName(db, workoutBId, "Side Crunch (Ball)", 8, "1 sets of 15-30 reps");

        /* ~~ WEEK 1-4 WORKOUT C ~~ */
        ContentValues workoutCValues = new ContentValues();
        workoutCValues.put("Name", "Workout C");
        workoutCValues.put("Description", "Perform one set of A1 then immediately follow it with one set of A2. Rest 30-90 seconds, then repeat until all sets are done. Do the same for B1 and B2.");
        workoutCValues.put("Position", 2);
        /* INSERT WORKOUT C */
        long workoutCId = db.insert("Workout", null, workoutCValues);
        // Week 1-4 Workout C - Insert Exercises
        addWorkoutExerciseByName(db, workoutCId, "Glute March", 1, "A1: 3 sets of 60 seconds");
        addWorkoutExerciseByName(db, workoutCId, "Seated Row (Cable)", 2, "A2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, workoutCId, "Squat (Barbell)", 3, "B1: 3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, workoutCId, "Incline Bench Press (Dumbbell)", 4, "B2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, workoutCId, "Single Leg Deadlift", 5, "3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, workoutCId, "Hip Adduction", 6, "1 set of 10-20 reps");
        addWorkoutExerciseByName(db, workoutCId, "Plank", 7, "1 set of 30 seconds");
        addWorkoutExerciseByName(db, workoutCId, "Side Crunch (Ball)", 8, "1 sets of 15-30 reps");

        /* ~~ STRONG CURVES WEEK 1-4 PROGRAM ADD WORKOUTS ~~ */
        int strongCurves = (int) db.insert("Program", null, strongCurvesValues);
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(strongCurves, (int) workoutAId, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(strongCurves, (int) workoutBId, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(strongCurves, (int) workoutCId, 0));

        /* **** WEEK 5-8 **** */
        /* STRONG CURVES  WEEK 5-8 (PART 2) */
        // Program Values
        strongCurvesValues = new ContentValues(); // Reset
        // A fresh ContentValues for part two, so none of part one's program keys carry over into
        // this insert.
        strongCurvesValues.put("Name", "Strong Curves (Weeks 5-8)");
        strongCurvesValues.put("Description", "Part 2. A workout program for women looking to build a  better butt and body.");
        strongCurvesValues.put("Position", 13);
        // Workouts
        /* ~~ WEEK 5-8 WORKOUT A ~~ */
        ContentValues p2WorkoutAValues = new ContentValues();
        p2WorkoutAValues.put("Name", "Workout A");
        p2WorkoutAValues.put("Description", "Perform one set of A1 then immediately follow it with one set of A2. Rest 30-90 seconds, then repeat until all sets are done. Do the same for B1 and B2.");
        p2WorkoutAValues.put("Position", 0);
        /* INSERT WORKOUT A*/
        long p2workoutAId = db.insert("Workout", null, p2WorkoutAValues);
        // Week 5-8 Workout A - Insert Exercises
        addWorkoutExerciseByName(db, p2workoutAId, "Hip Thrust (Barbell)", 1, "A1: 3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, p2workoutAId, "Seated Row (Cable)", 2, "A2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, p2workoutAId, "Goblet Squat", 3, "B1: 3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, p2workoutAId, "Bench Press (Barbell)", 4, "B2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, p2workoutAId, "Romanian Deadlift", 5, "3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, p2workoutAId, "Side Lying Hip Abduction", 6, "1 set of 15-30 reps");
        addWorkoutExerciseByName(db, p2workoutAId, "Plank", 7, "Elevate feet: 1 set of 20-60 seconds");
        addWorkoutExerciseByName(db, p2workoutAId, "Side Plank", 8, "1 sets of 20-60 seconds");

        /* ~~ WEEK 5-8 WORKOUT B  ~~ */
        p2WorkoutAValues = new ContentValues(); // Reset
        // The part-two holder variable is given a new object for workouts B and C. The insert
        // above has already written its row, so filling a new object for the next workout leaves
        // the stored row as it was.
        p2WorkoutAValues.put("Name", "Workout B");
        p2WorkoutAValues.put("Description", "Perform one set of A1 then immediately follow it with one set of A2. Rest 30-90 seconds, then repeat until all sets are done. Do the same for B1 and B2.");
        p2WorkoutAValues.put("Position", 1);
        /* INSERT WORKOUT B */
        long p2workoutBId = db.insert("Workout", null, p2WorkoutAValues);
        // Week 5-8 Workout B - Insert Exercises
        addWorkoutExerciseByName(db, p2workoutBId, "Bridge (Single Leg)", 1, "A1: 3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, p2workoutBId, "Chin-Up", 2, "A2: (Negatives) 3 sets 3 reps");
        addWorkoutExerciseByName(db, p2workoutBId, "Lunge (Dumbbell)", 3, "B1: 3 sets of 20-40 steps");
        addWorkoutExerciseByName(db, p2workoutBId, "Shoulder Press (Dumbbell)", 4, "B2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, p2workoutBId, "Hyperextension", 5, "(Reverse) 3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, p2workoutBId, "Side Lying Clam", 6, "1 set of 15-30 reps");
        addWorkoutExerciseByName(db, p2workoutBId, "Crunch (Ball)", 7, "1 set of 15-30 reps");
        addWorkoutExerciseByName(db, p2workoutBId, "Side Crunch (Ball)", 8, "1 sets of 15-30 reps");

        /* ~~ WEEK 5-8 WORKOUT C ~~ */
        p2WorkoutAValues = new ContentValues(); // Reset
        p2WorkoutAValues.put("Name", "Workout C");
        p2WorkoutAValues.put("Description", "Perform one set of A1 then immediately follow it with one set of A2. Rest 30-90 seconds, then repeat until all sets are done. Do the same for B1 and B2.");
        p2WorkoutAValues.put("Position", 2);
        /* INSERT WORKOUT C */
        long workoutC2Id = db.insert("Workout", null, p2WorkoutAValues);
        // Week 5-8 Workout C - Insert Exercises
        addWorkoutExerciseByName(db, workoutC2Id, "Hip Thrust (Barbell)", 1, "A1: 3 sets of 10-20 reps (3 sec pause at top)");
        addWorkoutExerciseByName(db, workoutC2Id, "Inverted Row", 2, "A2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, workoutC2Id, "Goblet Squat", 3, "B1: 3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, workoutC2Id, "Bench Press (Close Grip)", 4, "B2: 3 sets of 8-12 reps");
        addWorkoutExerciseByName(db, workoutC2Id, "Kettlebell Swing", 5, "3 sets of 10-20 reps");
        addWorkoutExerciseByName(db, workoutC2Id, "Hip Adduction", 6, "1 set of 15-30 reps");
        // Part two's Workout C has seven exercises at Positions 1 to 7, one fewer than Workouts A
        // and B.
        addWorkoutExerciseByName(db, workoutC2Id, "Sit-Up", 7, "(Straight leg) 1 set of 15-30 reps");


        /* ~~ STRONG CURVES WEEK 5-8 (Part II PROGRAM ADD WORKOUTS ~~*/
        int strongCurves2 = (int) db.insert("Program", null, strongCurvesValues);
        // Part two's join rows use its own three workout ids. Part one's workouts stay linked only
        // to part one's program.
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(strongCurves2, (int) p2workoutAId, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(strongCurves2, (int) p2workoutBId, 0));
        db.insert("ProgramWorkouts", null, ProgramWorkoutsTable.createProgramWorkoutsValues(strongCurves2, (int) workoutC2Id, 0));
    }

    // One time execution method to update StrongLifts 5x5 notes
    public void updateStrongLiftsNotes (SQLiteDatabase db) {
        // Find ExerciseID for "Bent-over Rows" and "Deadlift"
        Cursor strongLiftsDeadliftsCursor = db.query("Exercise",
                new String[]{"_id"},
                "RemoteID = ?",
                new String[]{"130"},
                null,
                null,
                null);
        // Rewrites the Note on two WorkoutExercises rows of one seeded program, and runs from
        // onUpgrade for installs older than version 13. It finds two Exercise _ids by RemoteID,
        // finds the program by exact Name, and reads that program's workout ids from
        // ProgramWorkouts. The row pairing the first workout with the RemoteID 11 exercise then
        // gets "5 sets of 5", and the row pairing the second workout with the RemoteID 130
        // exercise gets "1 set of 5".
        strongLiftsDeadliftsCursor.moveToFirst();
        // getString(0) reads the single projected column as text, so the id can go straight into
        // the later whereArgs. If no exercise has this RemoteID, the read throws before any update
        // runs.
        String strongLiftsDeadliftId = strongLiftsDeadliftsCursor.getString(0);
        strongLiftsDeadliftsCursor.close();

        // The second lookup uses the same projection. Its id is paired with the first workout in
        // the update below.
        Cursor strongLiftsRowsCursor = db.query("Exercise",
                new String[]{"_id"},
                "RemoteID = ?",
                new String[]{"11"},
                null,
                null,
                null);
        strongLiftsRowsCursor.moveToFirst();
        // Same unchecked lookup as above, this time for RemoteID 11.
        String strongLiftsRowsId = strongLiftsRowsCursor.getString(0);
        strongLiftsRowsCursor.close();

        // Find the ID for StrongLifts 5x5 program
        String strongLiftsProgramId = null;
        // With this exact-name match, finding no program leaves strongLiftsProgramId null, and
        // that skips every update below.
        Cursor programCursor = db.rawQuery("Select _id FROM Program" + " WHERE Name = ?", new String[]{"StrongLifts 5x5"}); // Query program by name
        if (programCursor != null && programCursor.getCount() > 0 && programCursor.moveToFirst()) { // Should be: STRONGLIFT 5X5 only program with name
            // When more than one program has this name, only the first row returned is used.
            strongLiftsProgramId = programCursor.getString(programCursor.getColumnIndex("_id"));
        }
        // Closed once the id has been copied into a String, which happens before the cursor is
        // released.
        programCursor.close();

        // Find the ID for StrongLifts programs Workout A and Workout B
        String strongLiftsWorkoutAId = null;
        String strongLiftsWorkoutBId = null;

        // Both a SQL NULL, which getString returns as Java null, and the literal text "null" skip
        // the whole update block.
        if (strongLiftsProgramId != null && !strongLiftsProgramId.equals("null")) {
            // Workout ids come back as text from a query without ORDER BY. The first row returned
            // becomes the Workout A id and the second the Workout B id.
            Cursor programWorkoutCursor = db.rawQuery("Select WorkoutID FROM ProgramWorkouts" + " WHERE ProgramID = ?", new String[]{strongLiftsProgramId}); // Query workouts from given program ID

            if (programWorkoutCursor != null && programWorkoutCursor.getCount() > 0 && programWorkoutCursor.moveToFirst()) { // Should be: STRONGLIFTS 5X5 has only 2 workouts
                strongLiftsWorkoutAId = programWorkoutCursor.getString(0);
                // When the program has only one join row, moveToNext fails and
                // strongLiftsWorkoutBId stays null.
                if (programWorkoutCursor.moveToNext()) {
                    strongLiftsWorkoutBId = programWorkoutCursor.getString(0);
                }
            }
            // Update Rows for Workout A
            ContentValues workoutAValues = new ContentValues();
            workoutAValues.put("Note", "5 sets of 5");
            db.update("WorkoutExercises",
                    workoutAValues,
                    "WorkoutID = ? AND ExerciseID = ?",
                    new String[]{strongLiftsWorkoutAId, strongLiftsRowsId});

            // Update Rows for Workout B
            ContentValues workoutBValues = new ContentValues();
            // The second note goes to the workout taken as B, paired with the exercise found by
            // the first RemoteID lookup.
            workoutBValues.put("Note", "1 set of 5");
            db.update("WorkoutExercises",
                    workoutBValues,
                    "WorkoutID = ? AND ExerciseID = ?",
                    new String[]{strongLiftsWorkoutBId, strongLiftsDeadliftId});

            // The join cursor is closed inside the branch where it was opened, after both updates.
            // The ids it supplied were already copied into Strings.
            programWorkoutCursor.close();
        }
    }
}
