/*
 * Client side of a Binder interface identified by the descriptor com.heytap.openid.IOpenID.
 * asInterface hands back the local object when the binder lives in this process and otherwise
 * wraps it in a proxy that marshals calls into Parcels. queryOpenId sends three strings as
 * transaction code 1 and reads one string reply.
 */
package openid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenId extends IInterface {
    public static abstract class OpenIdStub extends Binder implements OpenId {

        public static OpenId asInterface(IBinder iBinder)
        {
            IInterface queryLocalInterface;
            if (iBinder == null) {
                return null;
            }
            // queryLocalInterface yields an object only for a binder created in this process; a
            // remote binder gives null and falls through to the proxy.
            queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (queryLocalInterface != null && queryLocalInterface instanceof OpenId) {
                return (OpenId)queryLocalInterface;
            }
            return new OpenIdProxy(iBinder);
        }

        public static class OpenIdProxy implements OpenId {
            public IBinder remote;

            public OpenIdProxy(IBinder remote) {
                super();
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public String queryOpenId(String name, String value, String isOverride) {
                try {
                    Parcel obtain = Parcel.obtain();
                    Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.heytap.openid.IOpenID");
                        obtain.writeString(name);
                        obtain.writeString(value);
                        obtain.writeString(isOverride);
                        // Code 1 and the order of the three strings must match the service's
                        // onTransact; flags 0 makes the call synchronous, so it blocks until the
                        // reply is filled.
                        remote.transact(1, obtain, obtain2, 0);
                        // Rethrows any exception the remote side wrote into the reply before the
                        // result string is read.
                        obtain2.readException();
                        return obtain2.readString();
                    } finally {
                        // Both parcels go back to the pool even when transact or reading throws.
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows any throwable, including checked ones such as RemoteException, without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }

    }
}
