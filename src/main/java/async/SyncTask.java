package async;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

/**
 * A background task with no result: its body runs when the task is subscribed.
 */
public class SyncTask {

    public static Completable create(CompletableOnSubscribe body) {
        return Completable.create(body);
    }
}
