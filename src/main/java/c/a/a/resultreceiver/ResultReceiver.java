/*
 * Makes a result callback parcelable so it can be handed to another process and called back from
 * there. Writing to a parcel lazily creates a LocalReceiver binder whose calls land in
 * onReceiveResult of this object; reading from a parcel yields an object that reaches the remote
 * binder through IResultReceiver.Stub.asInterface.
 */
package c.a.a.resultreceiver;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressLint({"BanParcelableUsage"})
public class ResultReceiver implements Parcelable {
    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        public ResultReceiver[] newArray(int i) {
            return new ResultReceiver[i];
        }
    };
    // Null until this object is first written to a parcel, unless it was itself read from one.
    IResultReceiver mReceiver;
    final Handler mHandler = null;
    final boolean mLocal = false;

    class LocalReceiver extends IResultReceiver.Stub {
        LocalReceiver() {
        }

        /**
         * With a handler the result is posted as a ResultRunnable to that handler's thread;
         * without one it is delivered on the thread that runs the binder call.
         */
        public void onReceiveResult(int i, Bundle bundle) {
            Handler handler = ResultReceiver.this.mHandler;
            if (handler != null) {
                handler.post(new ResultRunnable(i, bundle));
            } else {
                ResultReceiver.this.onReceiveResult(i, bundle);
            }
        }
    }

    class ResultRunnable implements Runnable {
        final int mResultCode;
        final Bundle mResultData;

        ResultRunnable(int i, Bundle bundle) {
            this.mResultCode = i;
            this.mResultData = bundle;
        }

        public void run() {
            ResultReceiver.this.onReceiveResult(this.mResultCode, this.mResultData);
        }
    }

    // Does nothing by default; subclasses override it to receive the result.
    protected void onReceiveResult(int i, Bundle bundle) {
    }

    public int describeContents() {
        return 0;
    }

    ResultReceiver(Parcel parcel) {
        this.mReceiver = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
    }

    public void writeToParcel(Parcel parcel, int i) {
        // Synchronized so two concurrent writes create only one LocalReceiver and both parcels
        // carry the same binder.
        synchronized (this) {
            if (this.mReceiver == null) {
                this.mReceiver = new LocalReceiver();
            }
            parcel.writeStrongBinder(this.mReceiver.asBinder());
        }
    }
}
