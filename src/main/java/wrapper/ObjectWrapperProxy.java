/*
 * Client-side proxy for a remote ObjectWrapper binder, registered under the same descriptor as the
 * Stub.
 */
package wrapper;

import android.os.IBinder;

import binderbase.BaseProxy;

public final class ObjectWrapperProxy extends BaseProxy implements ObjectWrapper {
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper", 0);
    }
}
