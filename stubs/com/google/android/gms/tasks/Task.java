// Stands in for Play services' Task (play-services-tasks, an AAR): the outcome of a finished task.
package com.google.android.gms.tasks;

public abstract class Task<T> {
    public abstract boolean isSuccessful();

    public abstract T getResult();

    public abstract Exception getException();
}
