package com.garnonex.android.utils.helper.parkingTime;

import android.os.Handler;

import java.util.HashMap;

import timber.log.Timber;

/**
 * Schedules TimedTasks on one Handler and tracks them by id.
 */
public class TimingHelper {
    public static final String TAG = TimingHelper.class.getSimpleName();

    private Handler timingHandler;
    private HashMap<Integer, TimedTask> tasks;

    public TimingHelper(Handler handler){
        timingHandler = handler;
        tasks = new HashMap<Integer, TimedTask>();
    }

    /**
     * A repeat call with the same task cancels its pending run first, so the delay restarts
     * instead of queuing a second run.
     */
    public void setTimer(TimedTask task){
        if (tasks.containsKey(task.getTaskId())){
            // ya hay una tarea programada con ese identificador, cancelarla
            cancelTimer(task);
        }
        // se programa la tarea
        timingHandler.postDelayed(task.getTask(), task.getDelay());
        tasks.put(task.getTaskId(), task);

        Timber.d("Programada tarea "+task.getClass().getSimpleName());
    }

    /**
     * Entries stay in the map after the task has run, so a later cancel still finds them and has
     * nothing to remove; ids never scheduled are only logged.
     */
    public void cancelTimer(TimedTask task){
        // si es encuentra la tarea, se cancela o se envia log
        if (tasks.containsKey(task.getTaskId())){
            Timber.d("Cancelada tarea "+task.getClass().getSimpleName());
            timingHandler.removeCallbacks(task.getTask());
            tasks.remove(task.getTaskId());
        } else {
            Timber.d("Error cancelando tarea "+task.getClass().getSimpleName()+": No se ha encontrado");
        }
    }

    /**
     * Looks up the stored task so that its own Runnable is the one removed.
     */
    public void cancelTimer(Integer taskId){
        // si es encuentra la tarea, se cancela o se envia log
        if (tasks.containsKey(taskId)){
            cancelTimer(tasks.get(taskId));
        } else {
            Timber.d("Error cancelando tarea con identificador "+taskId+": No se ha encontrado");
        }
    }


}
