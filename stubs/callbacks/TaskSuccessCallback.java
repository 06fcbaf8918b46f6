// Part of the Firebase Remote Config stand-in: the fetch's last step (onSuccessTask ->
// Tasks.forResult(null)), which drops the fetched container from the task result.
package callbacks;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class TaskSuccessCallback<T> implements SuccessContinuation<T, Void> {
    public TaskSuccessCallback(int kind) {
    }

    @Override
    public Task<Void> then(T ignored) {
        return Tasks.forResult(null);
    }
}
