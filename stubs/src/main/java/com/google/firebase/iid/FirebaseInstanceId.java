// Stand-in for Firebase's FirebaseInstanceId: a random id and token made once per process, handed out in an already complete Task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId sInstance;

    private final InstanceIdResult mInstanceIdResult =
            new InstanceIdResult(UUID.randomUUID().toString(), UUID.randomUUID().toString());

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseInstanceId();
        }
        return sInstance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(mInstanceIdResult);
    }
}
