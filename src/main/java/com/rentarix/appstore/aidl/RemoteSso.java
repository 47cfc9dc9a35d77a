/*
 * Declares a Binder interface through which another process can read the current user's access
 * token, name, id, a ticket and the device id. Stub is the receiving side. onTransact checks the
 * interface token on each incoming transaction, calls the matching getter by transaction code,
 * writes a no-exception marker and then the string result. getTicket is the only call that reads
 * an argument, a string, from the request parcel.
 */
package com.rentarix.appstore.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <p>Description:  远程单点登录接口</p>
 *
 */
public interface RemoteSso extends IInterface {

    /**
     * 获取用户的唯一标识
     *
     * @return 用户唯一标识
     * @throws RemoteException
     */
    public String getAccessToken() throws RemoteException;

    /**
     * 获取用户昵称
     *
     * @return 用户昵称
     * @throws RemoteException
     */
    public String getUserName() throws RemoteException;

    /**
     * 获取用户id
     *
     * @return 用户id
     * @throws RemoteException
     */
    public String getUserId() throws RemoteException;

    /**
     * 获取ticket
     *
     * @return 用户ticket
     * @throws RemoteException
     */
    public String getTicket(String updateInfoUrl) throws RemoteException;

    /**
     * 获取设备id
     *
     * @return 设备id
     * @throws RemoteException
     */
    public String getDeviceId() throws RemoteException;

    public static abstract class Stub extends Binder implements RemoteSso {

        /**
         * Callers must write exactly this token, including its letter case. enforceInterface
         * rejects any transaction whose token differs.
         */
        private static final String DESCRIPTOR = "com.rentarix.appstore.aidl.RemoteSSO";
        /**
         * These codes are the contract with the calling side, and both ends must use the same
         * number for each method. getAccessToken is 1 and getDeviceId is 5.
         */
        static final int TRANSACTION_getUserName = 2;
        static final int TRANSACTION_getUserId = 3;
        static final int TRANSACTION_getTicket = 4;
        static final int TRANSACTION_getDeviceId = 5;
        static final int TRANSACTION_getAccessToken = 1;

        // 注册一下本地binder
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object directly to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // The descriptor query is answered without enforceInterface, so callers can
                    // learn the token before they use it.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getAccessToken: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getAccessToken();
                    // The no-exception marker must come before the result, because the reading
                    // side expects that order.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUserName: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getUserName();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getUserId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getUserId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getTicket: {
                    data.enforceInterface(DESCRIPTOR);
                    // The ticket call reads its single string argument from the request before it
                    // calls the implementation.
                    String _arg0 = data.readString();
                    String _result = this.getTicket(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_getDeviceId: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getDeviceId();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
