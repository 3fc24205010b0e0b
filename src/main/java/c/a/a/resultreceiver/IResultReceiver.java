/*
 * Defines a one-method binder interface that carries a result code and an optional Bundle across
 * processes. Stub is the receiving side: asInterface returns the local object when the binder
 * lives in this process and otherwise wraps it in Proxy. onTransact unpacks transaction 1 into a
 * call to onReceiveResult. ParcelHelper reads a Bundle that the sender marks as present with a
 * non-zero int.
 */
package c.a.a.resultreceiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IResultReceiver extends IInterface {
    void onReceiveResult(int i, Bundle bundle);

    class ParcelHelper {
        /**
         * A leading int of 0 means the sender wrote null and nothing follows; any other value
         * means a parcelable of the creator's type follows.
         */
        private static <T> T readNullable(Parcel parcel, Parcelable.Creator<T> parcelCreator) {
            if (parcel.readInt() != 0) {
                return (T) parcelCreator.createFromParcel(parcel);
            }
            return null;
        }
    }

    public static abstract class Stub extends Binder implements IResultReceiver {
        private static final String DESCRIPTOR = "android.support.v4.os.IResultReceiver";

        private static class Proxy implements IResultReceiver {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onReceiveResult(int i, Bundle bundle) {
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it when the binder is used in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IResultReceiver asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // When no local interface is registered under DESCRIPTOR, the binder belongs to
            // another process, so calls must go through Proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IResultReceiver)) {
                return new Proxy(iBinder);
            }
            return (IResultReceiver) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Codes in this range are checked against DESCRIPTOR, so a parcel written for another
            // interface fails before any data is read.
            if (i >= 1 && i <= 16777215) {
                parcel.enforceInterface(DESCRIPTOR);
            }
            if (i == 1598968902) {
                parcel2.writeString(DESCRIPTOR);
                return true;
            } else if (i != 1) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                // Reads in the order the sender writes: result code first, then the null-marker
                // int and the Bundle.
                onReceiveResult(parcel.readInt(), (Bundle) ParcelHelper.readNullable(parcel, Bundle.CREATOR));
                return true;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
