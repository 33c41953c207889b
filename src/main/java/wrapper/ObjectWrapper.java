/*
 * Binder interface for a wrapped object, identified by a fixed descriptor string. asInterface
 * returns null for a null binder. It returns the local object when the binder is in this process
 * and implements ObjectWrapper, and otherwise an ObjectWrapperProxy that calls across the binder.
 */
package wrapper;

import android.os.IBinder;
import android.os.IInterface;

import binderbase.BaseStub;

public interface ObjectWrapper extends IInterface {

    abstract class Stub extends BaseStub implements ObjectWrapper {
        public Stub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static ObjectWrapper asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            return localInterface instanceof ObjectWrapper ? (ObjectWrapper) localInterface : new ObjectWrapperProxy(iBinder);
        }
    }
}
