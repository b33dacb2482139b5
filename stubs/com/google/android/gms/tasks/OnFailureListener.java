// Stands in for Play services' OnFailureListener (play-services-tasks): told why a task failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
