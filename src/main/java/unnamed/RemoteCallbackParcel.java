/*
 * Parcels itself as a binder for a callback stub that wraps this object and is created on first
 * write. Subclasses override onBundle, which does nothing here.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class RemoteCallbackParcel implements Parcelable {
public RemoteCallback callback;
public static final Parcelable.Creator<RemoteCallbackParcel> CREATOR = new ParcelCreator(6);

@Override
public final int describeContents() {
  return 0;
}

public void onBundle(int code, Bundle result) {
}

@Override
public final void writeToParcel(Parcel out, int flags) {
  // The lock makes concurrent writes share a single stub.
  synchronized(this){
    if (callback == null) {
      callback = new RemoteCallbackStub(this);
    }
    out.writeStrongBinder(callback.asBinder());
  }
}
}
