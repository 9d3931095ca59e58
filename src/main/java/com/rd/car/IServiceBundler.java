/*
 * Defines a Binder contract for driving a remote service: live start and stop by a type value,
 * local recording to a path, two mute switches, lifecycle and camera calls, screenshots and a
 * live-state query. Stub is the receiving side; it unpacks each incoming Parcel by transaction
 * code and calls the matching abstract method. Proxy is the sending side; it packs arguments in
 * the same order under the same code, makes a blocking transact call and unpacks the reply.
 * asInterface picks between them, and a process-wide default implementation, installed once,
 * serves calls whose code the remote side does not handle.
 */
package com.rd.car;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Each method declares RemoteException because calls made through Proxy cross a process boundary;
 * a local Stub subclass is called directly and need not throw it.
 */
public interface IServiceBundler extends IInterface {

    /**
     * Services subclass this and implement the interface methods; the instance is both the Binder
     * handed to clients and the implementation itself, so in-process callers skip marshalling
     * entirely.
     */
    public static abstract class Stub extends Binder implements IServiceBundler {

        /**
         * Written as the interface token by every Proxy call and checked by every Stub case except
         * the descriptor query, so both sides must hold the same string or enforceInterface
         * rejects the call.
         */
        private static final String DESCRIPTOR = "com.rd.car.IServiceBundler";

        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and run to 14; Proxy
         * sends them and onTransact switches on them, so renumbering one side alone would route
         * calls to the wrong method.
         */
        static final int TRANSACTION_checkInitialized = 1;

        static final int TRANSACTION_liveStart = 2;

        static final int TRANSACTION_liveStop = 3;

        static final int TRANSACTION_setLiveMute = 4;

        static final int TRANSACTION_localStart = 5;

        static final int TRANSACTION_localStop = 6;

        static final int TRANSACTION_setLocalMute = 7;

        static final int TRANSACTION_recycle = 8;

        static final int TRANSACTION_gotoBack = 9;

        static final int TRANSACTION_gotoFore = 10;

        static final int TRANSACTION_onConfigChanged  = 11;

        static final int TRANSACTION_cameraAutoFocus  = 12;

        static final int TRANSACTION_screenshot  = 13;

        static final int TRANSACTION_isRTSPLiving  = 14;

        public Stub() {

            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when the caller shares this process.
            this.attachInterface(this, DESCRIPTOR);

        }

        /**
         * Returns null for a null binder, the object itself when queryLocalInterface finds a local
         * IServiceBundler under DESCRIPTOR, and otherwise a new Proxy that marshals each call
         * across the binder. A remote binder gets a fresh Proxy on every call, so callers wanting
         * one instance should keep the result.
         */
        public static IServiceBundler asInterface(IBinder obj) {

            if ((obj == null)) {

                return null;

            }

            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            if (((iin != null) && (iin instanceof IServiceBundler))) {

                return ((IServiceBundler) iin);

            }

            return new IServiceBundler.Stub.Proxy(obj);

        }

        /**
         * The Stub is its own binder, whereas Proxy.asBinder returns the remote binder it wraps.
         */
        public android.os.IBinder asBinder() {

            return this;

        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {

            switch (code) {

                // The framework's built-in descriptor query is answered without any token check.
                case INTERFACE_TRANSACTION: {

                    reply.writeString(DESCRIPTOR);

                    return true;

                }

                case TRANSACTION_checkInitialized: {

                    // Reads the token before any argument and throws SecurityException if it
                    // differs from DESCRIPTOR, so arguments are only read from a parcel meant for
                    // this interface.
                    data.enforceInterface(DESCRIPTOR);

                    final int liveType = data.readInt();

                    // Booleans travel as ints: any nonzero value reads as true, so 1 and -1 both
                    // give true and only 0 gives false.
                    final boolean send = (0 != (data.readInt()));

                    final boolean _result = this.checkInitialized(liveType, send);

                    // The marker must come before the result, because Proxy calls readException
                    // before readInt; swapping them would make Proxy read the marker as the
                    // result.
                    reply.writeNoException();

                    // Encodes the result as 1 or 0, matching the nonzero test Proxy applies on
                    // reading.
                    reply.writeInt(((_result) ? (1) : (0)));

                    return true;

                }

                case TRANSACTION_liveStart: {

                    data.enforceInterface(DESCRIPTOR);

                    final int liveType = data.readInt();

                    // If the implementation throws, onTransact is left before writeNoException,
                    // and the reply is handled by Binder's own exception path.
                    this.liveStart(liveType);

                    reply.writeNoException();

                    return true;

                }

                case TRANSACTION_liveStop: {

                    data.enforceInterface(DESCRIPTOR);

                    final int liveType = data.readInt();

                    this.liveStop(liveType);

                    reply.writeNoException();

                    return true;

                }

                case TRANSACTION_setLiveMute: {

                    data.enforceInterface(DESCRIPTOR);

                    // Mute flag decoded by the same nonzero rule as every other boolean here.
                    final boolean isMute = (0 != (data.readInt()));

                    final boolean _result = this.setLiveMute(isMute);

                    reply.writeNoException();

                    reply.writeInt(((_result) ? (1) : (0)));

                    return true;

                }

                case TRANSACTION_localStart: {

                    data.enforceInterface(DESCRIPTOR);

                    // recordType, liveType and path are read in exactly the order Proxy.localStart
                    // writes them; a Parcel carries no field names, so reordering one side would
                    // silently swap the two ints.
                    final int recordType = data.readInt();

                    final int liveType = data.readInt();

                    // A null path written by Proxy comes back as null from readString, so
                    // implementations must allow for it.
                    final String path = data.readString();

                    this.localStart(recordType, liveType, path);

                    reply.writeNoException();

                    return true;

                }

                case TRANSACTION_localStop: {

                    data.enforceInterface(DESCRIPTOR);

                    // Calls with no arguments still check the token before doing anything.
                    this.localStop();

                    reply.writeNoException();

                    return true;

                }

                case TRANSACTION_setLocalMute: {

                    data.enforceInterface(DESCRIPTOR);

                    final boolean isMute = (0 != (data.readInt()));

                    final boolean _result = this.setLocalMute(isMute);

                    reply.writeNoException();

                    reply.writeInt(((_result) ? (1) : (0)));

                    return true;

                }

                case TRANSACTION_recycle: {

                    data.enforceInterface(DESCRIPTOR);

                    this.recycle();

                    reply.writeNoException();

                    return true;

                }

                case TRANSACTION_gotoBack: {

                    data.enforceInterface(DESCRIPTOR);

                    this.gotoBack();

                    reply.writeNoException();

                    return true;

                }

                case TRANSACTION_gotoFore: {

                    data.enforceInterface(DESCRIPTOR);

                    this.gotoFore();

                    reply.writeNoException();

                    return true;

                }

                case TRANSACTION_onConfigChanged: {

                    data.enforceInterface(DESCRIPTOR);

                    this.onConfigChanged();

                    reply.writeNoException();

                    return true;

                }

                case TRANSACTION_cameraAutoFocus: {

                    data.enforceInterface(DESCRIPTOR);

                    this.cameraAutoFocus();

                    reply.writeNoException();

                    return true;

                }

                case TRANSACTION_screenshot: {

                    data.enforceInterface(DESCRIPTOR);

                    // Six values read in fixed order with height before width, as Proxy writes
                    // them; a request 1080 high and 1920 wide arrives as imgHeight 1080 and
                    // imgWidth 1920 only while both sides keep that order.
                    final boolean isRemote = (0 != (data.readInt()));
                    final String imgPath = data.readString();
                    final int imgHeight = data.readInt();
                    final int imgWidth = data.readInt();
                    final int quality = data.readInt();
                    final boolean isSave = (0 != (data.readInt()));

                    // No result is written, so the caller learns only whether an exception
                    // occurred.
                    this.screenshot(isRemote, imgPath, imgHeight, imgWidth, quality, isSave);

                    reply.writeNoException();

                    return true;

                }

                case TRANSACTION_isRTSPLiving: {

                    data.enforceInterface(DESCRIPTOR);

                    final boolean _result = this.isRTSPLiving();

                    reply.writeNoException();

                    reply.writeInt(((_result) ? (1) : (0)));

                    return true;
                }
            }

            // Unmatched codes go to Binder's default handling, which serves the framework's own
            // codes and returns false for the rest; that false is what Proxy treats as an
            // unhandled call.
            return super.onTransact(code, data, reply, flags);

        }

        private static class Proxy implements IServiceBundler {

            /**
             * Shared by all Proxy instances; assigned only through Stub.setDefaultImpl and read
             * only when transact returns false.
             */
            public static IServiceBundler sDefaultImpl;

            /**
             * The binder every call is sent through; asBinder hands this back so the proxy can be
             * passed on as the remote object.
             */
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {

                mRemote = remote;

            }

            public android.os.IBinder asBinder() {

                return mRemote;
            }

            /**
             * Reports the same token the proxy writes into each request.
             */
            public String getInterfaceDescriptor() {

                return DESCRIPTOR;
            }

            @Override
            public boolean checkInitialized(int liveType, boolean send) throws android.os.RemoteException {

                // Parcels come from a shared pool and must go back via recycle; the finally block
                // does so on every exit, including the early fallback return and a thrown
                // exception.
                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                boolean _result;

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(liveType);

                    // Writes the flag as 1 or 0 for the Stub's nonzero test.
                    _data.writeInt(((send) ? (1) : (0)));

                    // transact returns false when the remote binder did not handle the code; only
                    // then, and only if a default is installed, is the call redirected to it.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_checkInitialized, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        return getDefaultImpl().checkInitialized(liveType, send);

                    }

                    // Rethrows any exception the remote side wrote; on success it consumes the
                    // marker so the next read is the result.
                    _reply.readException();

                    _result = (0 != (_reply.readInt()));

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }
                // _result is assigned on every path that reaches here, since the others either
                // return early or throw.
                return _result;
            }

            @Override
            public void liveStart(int liveType) throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(liveType);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_liveStart, _data, _reply, 0);

                    // The fallback returns before touching the reply, which holds nothing useful
                    // after an unhandled transact.
                    if (!_status && getDefaultImpl() != null) {

                        getDefaultImpl().liveStart(liveType);

                        return;

                    }

                    // No result follows for void calls, so consuming the marker and surfacing any
                    // remote exception is all that is left.
                    _reply.readException();

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

            }

            @Override
            public void liveStop(int liveType) throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(liveType);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_liveStop, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        getDefaultImpl().liveStop(liveType);

                        return;

                    }

                    _reply.readException();

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

            }

            @Override
            public boolean setLiveMute(boolean isMute) throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                boolean _result;

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Mute flag encoded as 1 or 0; the remote boolean result is read back below
                    // after the exception check.
                    _data.writeInt(((isMute) ? (1) : (0)));

                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLiveMute, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        return getDefaultImpl().setLiveMute(isMute);

                    }

                    _reply.readException();

                    _result = (0 != (_reply.readInt()));

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }
                return _result;
            }

            @Override
            public void localStart(int recordType, int liveType, String path) throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Same order onTransact reads: recordType, then liveType, then path.
                    _data.writeInt(recordType);
                    _data.writeInt(liveType);
                    // writeString accepts null, so a null path crosses intact rather than failing
                    // here.
                    _data.writeString(path);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_localStart, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        getDefaultImpl().localStart(recordType, liveType, path);

                        return;

                    }

                    _reply.readException();

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

            }

            @Override
            public void localStop() throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_localStop, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        getDefaultImpl().localStop();

                        return;

                    }

                    _reply.readException();

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

            }

            @Override
            public boolean setLocalMute(boolean isMute) throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                boolean _result;

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    _data.writeInt(((isMute) ? (1) : (0)));

                    // If the remote does not handle this code and no default is installed,
                    // execution falls through to readException on an empty reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setLocalMute, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        return getDefaultImpl().setLocalMute(isMute);
                    }

                    _reply.readException();

                    _result = (0 != (_reply.readInt()));

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }
                return _result;
            }

            @Override
            public void recycle() throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_recycle, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        getDefaultImpl().recycle();

                        return;

                    }

                    _reply.readException();

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

            }

            @Override
            public void gotoBack() throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_gotoBack, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        getDefaultImpl().gotoBack();

                        return;

                    }

                    _reply.readException();

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

            }

            @Override
            public void gotoFore() throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_gotoFore, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        getDefaultImpl().gotoFore();

                        return;

                    }

                    _reply.readException();

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

            }

            @Override
            public void onConfigChanged() throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_onConfigChanged, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        getDefaultImpl().onConfigChanged();

                        return;

                    }

                    _reply.readException();

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

            }

            @Override
            public void cameraAutoFocus() throws android.os.RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    boolean _status = mRemote.transact(Stub.TRANSACTION_cameraAutoFocus, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        getDefaultImpl().cameraAutoFocus();

                        return;

                    }

                    _reply.readException();

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

            }

            @Override public void screenshot(boolean isRemote, String imgPath, int imgHeight, int imgWidth, int quality, boolean isSave) throws android.os.RemoteException
            {

                android.os.Parcel _data = android.os.Parcel.obtain();

                android.os.Parcel _reply = android.os.Parcel.obtain();

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    // Written in the order onTransact reads them: isRemote, imgPath, imgHeight,
                    // imgWidth, quality, isSave; none of the ints is range-checked on this side.
                    _data.writeInt(((isRemote) ? (1) : (0)));
                    _data.writeString(imgPath);
                    _data.writeInt(imgHeight);
                    _data.writeInt(imgWidth);
                    _data.writeInt(quality);
                    _data.writeInt(((isSave) ? (1) : (0)));

                    boolean _status = mRemote.transact(Stub.TRANSACTION_screenshot, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        getDefaultImpl().screenshot(isRemote, imgPath, imgHeight, imgWidth, quality, isSave);

                        return;

                    }

                    _reply.readException();

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

            }

            @Override
            public boolean isRTSPLiving() throws RemoteException {

                android.os.Parcel _data = Parcel.obtain();

                android.os.Parcel _reply = Parcel.obtain();

                boolean _result;

                try {

                    _data.writeInterfaceToken(DESCRIPTOR);

                    // The token is the only payload; the answer is carried entirely by the reply.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isRTSPLiving, _data, _reply, 0);

                    if (!_status && getDefaultImpl() != null) {

                        return getDefaultImpl().isRTSPLiving();

                    }

                    _reply.readException();

                    // Nonzero means true, the same rule the Stub's 1 or 0 encoding relies on.
                    _result = (0 != (_reply.readInt()));

                } finally {

                    _reply.recycle();

                    _data.recycle();

                }

                return _result;

            }
        }

        /**
         * Installs the fallback once for the process: a call after a successful one throws
         * IllegalStateException, while a null argument changes nothing and returns false, so
         * setDefaultImpl(null) followed by setDefaultImpl(x) still succeeds.
         */
        public static boolean setDefaultImpl(IServiceBundler impl) {

            if (IServiceBundler.Stub.Proxy.sDefaultImpl != null) {

                throw new IllegalStateException("setDefaultImpl() called twice");

            }

            if ((impl != null)) {

                IServiceBundler.Stub.Proxy.sDefaultImpl = impl;

                return true;

            }
            return false;
        }

        /**
         * Returns null until setDefaultImpl succeeds; Proxy checks it after each transact that
         * returns false.
         */
        public static IServiceBundler getDefaultImpl() {

            return IServiceBundler.Stub.Proxy.sDefaultImpl;

        }
    }

    /**
     * liveType is passed through as a raw int here and in liveStart, liveStop and localStart;
     * neither side checks its range.
     */
    boolean checkInitialized(int liveType, boolean send) throws android.os.RemoteException;

    void liveStart(int liveType) throws android.os.RemoteException;

    void liveStop(int liveType) throws android.os.RemoteException;

    boolean setLiveMute(boolean isMute) throws android.os.RemoteException;

    void localStart(int recordType, int liveType, String path) throws android.os.RemoteException;

    void localStop() throws android.os.RemoteException;

    boolean setLocalMute(boolean isMute) throws android.os.RemoteException;

    void recycle() throws android.os.RemoteException;

    void gotoBack() throws android.os.RemoteException;

    void gotoFore() throws android.os.RemoteException;

    void onConfigChanged() throws android.os.RemoteException;

    void cameraAutoFocus() throws android.os.RemoteException;

    /**
     * imgHeight comes before imgWidth; callers passing positional ints must keep that order, as
     * nothing on either side validates them.
     */
    void screenshot(boolean isRemote, String imgPath, int imgHeight, int imgWidth, int quality, boolean isSave) throws android.os.RemoteException;

    boolean isRTSPLiving() throws RemoteException;

    /**
     * No-op implementation: void methods do nothing and boolean methods return false, so
     * installing it as the default turns calls the remote side does not handle into silent no-ops
     * reporting false.
     */
    public static class Default implements IServiceBundler {

        @Override
        public boolean checkInitialized(int liveType, boolean send) throws android.os.RemoteException {

            return false;

        }

        @Override
        public void liveStart(int liveType) throws android.os.RemoteException {

        }

        @Override
        public void liveStop(int liveType) throws android.os.RemoteException {

        }

        @Override
        public boolean setLiveMute(boolean isMute) throws android.os.RemoteException {

            return false;

        }

        @Override
        public void localStart(int recordType, int liveType, String path) throws android.os.RemoteException {

        }

        @Override
        public void localStop() throws android.os.RemoteException {

        }

        @Override
        public boolean setLocalMute(boolean isMute) throws android.os.RemoteException {

            return false;

        }

        @Override
        public void recycle() throws android.os.RemoteException {

        }

        @Override
        public void gotoBack() throws android.os.RemoteException {

        }

        @Override
        public void gotoFore() throws android.os.RemoteException {

        }

        @Override
        public void onConfigChanged() throws android.os.RemoteException {

        }

        @Override
        public void cameraAutoFocus() throws android.os.RemoteException {

        }

        @Override
        public void screenshot(boolean isRemote, String imgPath, int imgHeight, int imgWidth, int quality, boolean isSave) throws android.os.RemoteException {

        }

        @Override
        public boolean isRTSPLiving() throws RemoteException {

            return false;
        }

        @Override
        public android.os.IBinder asBinder() {

            // Returns null because no binder backs this object, so it cannot be handed across
            // processes through asBinder.
            return null;
        }
    }
}
