// Stands for Firebase Messaging's continuation (minified) that turns the instance-id result into
// the token string, under the name the settings code uses.
package app.media2;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class FcmTokenMapper implements Continuation<String, String> {
    public static final FcmTokenMapper INSTANCE = new FcmTokenMapper();

    @Override
    public String then(Task<String> task) {
        return task.getResult();
    }
}
