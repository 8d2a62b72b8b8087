package com.ixneria.core.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Reads the device's OAID through the MSA SDK. The answer is "" when the device does not support
 * it.
 */
public class OaidHelper {
    private final AppIdsUpdater mCallback;

    public OaidHelper(AppIdsUpdater callback) {
        mCallback = callback;
    }

    public void getDeviceIds(Context context) {
        MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void OnSupport(boolean isSupport, IdSupplier supplier) {
                String oaid = isSupport && supplier != null ? supplier.getOAID() : null;
                if (mCallback != null) {
                    mCallback.OnIdsAvalid(oaid == null ? "" : oaid);
                }
            }
        });
    }

    /**
     * Receives the OAID.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
