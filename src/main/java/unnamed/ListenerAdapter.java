package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;

/** Task listeners, by kind (2: hand the result to a function; 3: close the camera frame once the task is done). */
public final class ListenerAdapter implements OnSuccessListener<Object>, OnCompleteListener<Object> {
    private final int kind;
    private final Object target;

    public ListenerAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onSuccess(Object result) {
        if (kind == 2) {
            ((Function1<Object, ?>) target).invoke(result);
        }
    }

    @Override
    public void onComplete(Task<Object> task) {
        if (kind == 3) {
            ((CameraFrame) target).close();
        }
    }
}
