/*
 * Hands out RxJava's io scheduler, which tests replace through
 * RxJavaPlugins.setIoSchedulerHandler.
 */
package scheduler;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class SchedulerProvider {

    //数据库读写等后台任务
    public static Scheduler background() {
        return Schedulers.io();
    }
}
