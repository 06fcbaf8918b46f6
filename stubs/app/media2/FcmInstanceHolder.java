// Stands for Firebase Messaging's holder of the legacy instance-id service (minified in the SDK),
// under the name the settings code casts FirebaseMessaging.b to.
package app.media2;

import com.google.firebase.iid.FirebaseInstanceId;

public final class FcmInstanceHolder {
    public final FirebaseInstanceId instanceId;

    public FcmInstanceHolder(FirebaseInstanceId instanceId) {
        this.instanceId = instanceId;
    }
}
