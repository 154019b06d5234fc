package com.motorola.cn.deskclock;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

/**
 * Reads the device's OAID (open anonymous device identifier) from the device's id service. The
 * service is the one answering the intent action in the string resource oaid_service_action
 * (optionally limited to the package oaid_service_package); its first call returns the OAID.
 * Where the device has no such service, connect returns -1 and nothing is bound.
 */
public class OpenDeviceIdHelper {

    private static final String TAG = "OpenDeviceIdHelper";

    public interface OpenDeviceIdCallback {
        /** The service is bound: getOaid can be called. */
        void onServiceConnected(String status, OpenDeviceIdHelper helper);

        /** The service was found but gave no binder. */
        void onInitFailed(String reason);
    }

    private volatile IBinder service;

    private Context boundContext;

    private ServiceConnection serviceConnection;

    /**
     * @return 0 when the service is being bound (the callback follows), -1 when there is none.
     */
    public int connect(Context context, final OpenDeviceIdCallback callback) {
        String action = context.getString(R.string.oaid_service_action);
        String pkg = context.getString(R.string.oaid_service_package);
        if (TextUtils.isEmpty(action)) {
            Log.i(TAG, "connect: no OAID service on this device");
            return -1;
        }
        Intent intent = new Intent(action);
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        if (context.getPackageManager().resolveService(intent, 0) == null) {
            Log.i(TAG, "connect: no OAID service answers " + action);
            return -1;
        }
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = binder;
                if (binder == null) {
                    callback.onInitFailed("null binder from " + name);
                } else {
                    callback.onServiceConnected("connected to " + name, OpenDeviceIdHelper.this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        try {
            if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                boundContext = context;
                serviceConnection = connection;
                return 0;
            }
            return -1;
        } catch (SecurityException e) {
            Log.w(TAG, "connect: " + e);
            return -1;
        }
    }

    /** Unbinds the id service bound by connect, if any; call when the OAID is no longer needed. */
    public void disconnect() {
        if (serviceConnection != null) {
            boundContext.unbindService(serviceConnection);
            serviceConnection = null;
            boundContext = null;
        }
        service = null;
    }

    /** The OAID, or null when the service is not bound or fails. */
    public String getOaid() {
        IBinder binder = service;
        if (binder == null) {
            return null;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(binder.getInterfaceDescriptor());
            binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (RemoteException | RuntimeException e) {
            Log.w(TAG, "getOaid: " + e);
            return null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
