/*
 * Receives Binder calls for an app-update callback interface and sends each one to a handler
 * chosen by protocolVersion. The no-argument constructor fixes the descriptor to the
 * update-service callback interface and selects handleUpdateTransaction. The String constructor
 * takes any descriptor and selects handleCallbackTransaction. For ordinary codes, onTransact
 * checks the caller's interface token before the handler runs; for system codes, Binder gets the
 * first chance to answer.
 */
package app.update.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AppUpdateCallbackStub extends Binder implements IInterface {
    /**
     * Set once by the constructor, 1 for the fixed descriptor and 0 for a caller-given one;
     * onTransact switches on it.
     */
    public final int protocolVersion;

    public AppUpdateCallbackStub() {
        super();
        protocolVersion = 1;
        // attachInterface lets queryLocalInterface return this object for the same descriptor, and
        // gives getInterfaceDescriptor the value that enforceInterface checks.
        attachInterface(this, "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    }

    public AppUpdateCallbackStub(String interfaceName) {
        super();
        protocolVersion = 0;
        attachInterface(this, interfaceName);
    }

    public boolean handleCallbackTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean handleUpdateTransaction(int code, Parcel data, Parcel reply, int flags) {
        throw null;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        int version = protocolVersion;
        boolean result = true;
        switch (version) {
            case 0:
                // 16777215 is IBinder.LAST_CALL_TRANSACTION, so codes above it are system
                // transactions that Binder's own onTransact may answer; any it leaves go on to the
                // handler without a token check.
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    // Throws SecurityException when the parcel's interface token differs from this
                    // descriptor, so the handler never sees a mismatched call.
                    data.enforceInterface(getInterfaceDescriptor());
                }
                if (handleCallbackTransaction(code, data, reply, flags)) {
                    return result;
                }
                return false;
            // Any version other than 0, including the 1 set by the no-argument constructor, takes
            // this branch.
            default:
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) {
                        return true;
                    }
                } else {
                    data.enforceInterface(getInterfaceDescriptor());
                }
                if (handleUpdateTransaction(code, data, reply, flags)) {
                    return result;
                }
                return false;
        }
    }
}
