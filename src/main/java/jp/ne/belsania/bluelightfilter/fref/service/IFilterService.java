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

        static final int TRANSACTION_getFilterStatusAsJson = 1;
        static final int TRANSACTION_getUserStatusAsJson = 2;
        static final int TRANSACTION_getFilterColor = 3;

        public FilterServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IFilterService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface;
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
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            switch (i) {
                case TRANSACTION_getFilterColor:
                    parcel.enforceInterface(DESCRIPTOR);
                    int color = getFilterColor();
                    parcel2.writeNoException();
                    parcel2.writeInt(color);
                    return true;
                case TRANSACTION_getUserStatusAsJson:
                    parcel.enforceInterface(DESCRIPTOR);
                    String userStatusAsJson = getUserStatusJson();
                    parcel2.writeNoException();
                    parcel2.writeString(userStatusAsJson);
                    return true;
                case TRANSACTION_getFilterStatusAsJson:
                    parcel.enforceInterface(DESCRIPTOR);
                    String filterStatusAsJson = getFilterStatusJson();
                    parcel2.writeNoException();
                    parcel2.writeString(filterStatusAsJson);
                    return true;
                // interface descriptor query
                case 1598968902:
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(i, parcel, parcel2, i2);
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
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getFilterStatusAsJson, parcel, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public String getUserStatusJson() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getUserStatusAsJson, parcel, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readString();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public int getFilterColor() throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel parcel2 = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getFilterColor, parcel, parcel2, 0);
                    parcel2.readException();
                    return parcel2.readInt();
                } finally {
                    parcel2.recycle();
                    parcel.recycle();
                }
            }
        }
    }
}
