/*
 * Runs a task's background step on a shared pool of worker threads and delivers its result on the
 * handler's thread. execute marks the task RUNNING and submits a job that calls doInBackground.
 * That job then posts a second job, which marks the task FINISHED and calls onPostExecute unless
 * cancel was called first.
 */
package com.quadetec.frimlibs.tools;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * Like android.os.AsyncTask: execute runs doInBackground on a worker thread and hands its result
 * to onPostExecute on the given looper's thread (the main thread when the looper is null).
 */
public abstract class FriAsyncTask<Params, Progress, Result> {
    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    /**
     * Shared by every task. Idle threads are reused and new ones are made when all are busy.
     * Because they are daemon threads, they never keep the VM alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "FriAsyncTask");
            t.setDaemon(true);
            return t;
        }
    });

    private final Handler mHandler;
    private volatile Status mStatus = Status.PENDING;
    private volatile boolean mCancelled;
    private Future<?> mFuture;

    public FriAsyncTask(Looper looper) {
        mHandler = new Handler(looper == null ? Looper.getMainLooper() : looper);
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final boolean isCancelled() {
        return mCancelled;
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled = true;
        // Before execute, mFuture is null, so this returns false. The flag still stops a later
        // onPostExecute.
        return mFuture != null && mFuture.cancel(mayInterruptIfRunning);
    }

    @SafeVarargs
    public final FriAsyncTask<Params, Progress, Result> execute(final Params... params) {
        mStatus = Status.RUNNING;
        mFuture = EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // If this throws, the exception stays in the Future and nothing is posted, so the
                // status stays RUNNING and onPostExecute never runs.
                final Result result = doInBackground(params);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mStatus = Status.FINISHED;
                        if (!mCancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }
}
