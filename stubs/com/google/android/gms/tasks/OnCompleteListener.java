// Stands in for Play services' OnCompleteListener (play-services-tasks): told when a task finishes either way.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
