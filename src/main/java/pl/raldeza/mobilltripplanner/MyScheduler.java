package pl.raldeza.mobilltripplanner;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The planner's requests run on the io scheduler and report on the Android main thread.
 */
public class MyScheduler {

    public static Scheduler getScheduler() {
        return Schedulers.io();
    }

    public static Scheduler getMainThreadScheduler() {
        return AndroidSchedulers.mainThread();
    }
}
