/*
 * Defines the three calls one process can make on the filter service, plus the Binder plumbing
 * that carries them. FilterServiceStub is the receiving side: onTransact checks the interface
 * token, calls the matching abstract method and writes the result into the reply parcel.
 * FilterServiceProxy is the sending side: each method writes the token, sends the transaction code
 * and reads the result back in the same order. asInterface picks between the local object and a
 * proxy, so callers use one type either way.
 */
package jp.ne.belsania.bluelightfilter.fref.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFilterService extends IInterface {
    String getFilterStatusJson() throws RemoteException;

    String getUserStatusJson() throws RemoteException;

    int getFilterColor() throws RemoteException;

    abstract class FilterServiceStub extends Binder implements IFilterService {
        private static final String DESCRIPTOR = "jp.ne.belsania.bluelightfilter.fref.service.IFilterService";

        /**
         * Codes shared by stub and proxy; each proxy method must send the same number its stub
         * case listens on, or the call reaches the wrong method or falls to the default branch.
         */
        static final int TRANSACTION_getFilterStatusAsJson = 1;
        static final int TRANSACTION_getUserStatusAsJson = 2;
        static final int TRANSACTION_getFilterColor = 3;

        public FilterServiceStub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFilterService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface;
            // Non-null only when the binder lives in this process; otherwise every call goes
            // through a proxy that marshals it into parcels.
            iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            return iInterface != null && iInterface instanceof IFilterService
                    ? (IFilterService) iInterface
                    : new FilterServiceProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getFilterColor:
                    // Throws SecurityException if the caller's token differs from DESCRIPTOR, so a
                    // mismatched client is rejected before the method runs.
                    data.enforceInterface(DESCRIPTOR);
                    int color = getFilterColor();
                    // Written before the result because the proxy reads the exception header first
                    // and only then the value.
                    reply.writeNoException();
                    reply.writeInt(color);
                    return true;
                case TRANSACTION_getUserStatusAsJson:
                    data.enforceInterface(DESCRIPTOR);
                    String userStatusAsJson = getUserStatusJson();
                    reply.writeNoException();
                    reply.writeString(userStatusAsJson);
                    return true;
                case TRANSACTION_getFilterStatusAsJson:
                    data.enforceInterface(DESCRIPTOR);
                    String filterStatusAsJson = getFilterStatusJson();
                    reply.writeNoException();
                    reply.writeString(filterStatusAsJson);
                    return true;
                // interface descriptor query
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class FilterServiceProxy implements IFilterService {
            private IBinder remote;

            FilterServiceProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getFilterStatusJson() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getFilterStatusAsJson, data, reply, 0);
                    // Rethrows any exception the remote side wrote in place of the normal header,
                    // before the string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels return to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUserStatusJson() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUserStatusAsJson, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getFilterColor() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getFilterColor, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
