/*
 * Runs an AsyncTask on the shared thread pool so that tasks run in parallel.
 */
package com.nordeZo.ghostSpartaWarriors.utils;

import android.os.AsyncTask;

public class AsyncTaskExecutor {

    public static <P, G, R> void executeConcurrently(AsyncTask<P, G, R> task) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
