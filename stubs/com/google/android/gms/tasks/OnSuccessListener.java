// Stands in for Play services' OnSuccessListener (play-services-tasks): told a task's result.
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
