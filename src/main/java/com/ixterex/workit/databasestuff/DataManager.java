/*
 * Builds one instance of each data access object from a single Context and hands them out through
 * getters typed by their interfaces. Callers see only the interface, so the constructor alone
 * decides which implementation class backs each getter. Every field is filled once at construction
 * and then only read.
 */
package com.ixterex.workit.databasestuff;

import android.content.Context;

import com.ixterex.workit.dao.BodyStatDao;
import com.ixterex.workit.dao.CategoryDao;
import com.ixterex.workit.dao.ExerciseDao;
import com.ixterex.workit.dao.ExerciseDao2;
import com.ixterex.workit.dao.ExerciseInputDao;
import com.ixterex.workit.dao.ExerciseLogDao;
import com.ixterex.workit.dao.ExerciseLogStore;
import com.ixterex.workit.dao.ExerciseSetDao;
import com.ixterex.workit.dao.ExerciseStatsDao;
import com.ixterex.workit.dao.ExerciseStatsStore;
import com.ixterex.workit.dao.ExerciseStore;
import com.ixterex.workit.dao.GoalDao;
import com.ixterex.workit.dao.GroupDao;
import com.ixterex.workit.dao.Loggable;
import com.ixterex.workit.dao.NoteDao;
import com.ixterex.workit.dao.NoteStore;
import com.ixterex.workit.dao.PhotoDao;
import com.ixterex.workit.dao.ProgramDao;
import com.ixterex.workit.dao.SessionDao;
import com.ixterex.workit.dao.TimerDao;
import com.ixterex.workit.dao.WeightDao;
import com.ixterex.workit.dao.WorkoutDao;

public class DataManager {
    /**
     * All eleven objects are built eagerly with the same Context, so one DataManager creates them
     * all at once. To swap the class behind a getter, change only the matching line here.
     */
    public DataManager(Context context){
        this.programDao = new ExerciseDao(context);
        this.goalDao = new ExerciseInputDao(context);
        this.exerciseLogDao = new ExerciseLogStore(context);
        this.exerciseDao2 = new ExerciseStore(context);
        this.sessionDao = new WorkoutDao(context);
        this.noteDao = new NoteStore(context);
        this.categoryDao = new BodyStatDao(context);
        this.timerDao = new PhotoDao(context);
        this.exerciseStatsDao = new ExerciseStatsStore(context);
        this.loggable = new ExerciseSetDao(context);
        this.weightDao = new GroupDao(context);

    }

    /**
     * Each getter returns the same instance on every call. It is never null, because the
     * constructor assigns every field before the object can be used.
     */
    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public SessionDao getSessionDao() {
        return sessionDao;
    }

    public ProgramDao getProgramDao() {
        return programDao;
    }

    public GoalDao getGoalDao() {
        return goalDao;
    }

    public ExerciseLogDao getExerciseLogDao() {
        return exerciseLogDao;
    }

    public NoteDao getNoteDao() {
        return noteDao;
    }

    public ExerciseDao2 getExerciseDao2() {
        return exerciseDao2;
    }

    public ExerciseStatsDao getExerciseStatsDao() {
        return exerciseStatsDao;
    }

    public WeightDao getWeightDao() {
        return weightDao;
    }

    /**
     * Assigned only in the constructor; the field names follow the interface types, not the
     * classes assigned to them.
     */
    private ProgramDao programDao;
    private GoalDao goalDao;
    private ExerciseLogDao exerciseLogDao;
    private ExerciseDao2 exerciseDao2;
    private SessionDao sessionDao;
    private NoteDao noteDao;
    private CategoryDao categoryDao;
    private TimerDao timerDao;
    private ExerciseStatsDao exerciseStatsDao;
    private Loggable loggable;
    private WeightDao weightDao;
}
