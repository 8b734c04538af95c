package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.account.lifecycle.ActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.sdkclient.UnionSdkImpl;
import com.vivo.unionsdk.sdkclient.VivoSdkClient;
import com.vivo.unionsdk.utils.Helpers;

/**
 * The built-in client policy: on the maker's own phones (where the account app lives) the client talks to the
 * account app (VivoSdkClient); elsewhere it logs in and pays through the web pages (UnionSdkImpl). Built in, the
 * "degrade" client is that same kind of client.
 */
public class ClientPolicyImpl implements IClientPolicy {

    /** The client the SDK runs on (the loader starts it and hands it the held calls). */
    @Override
    public ISdkClient createDegradeClient(Context context) {
        return Helpers.isVivoMobile() ? new VivoSdkClient() : new UnionSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int gameFlag) {
        DynamicClientState.getInstance().set(false, 0);
        if (activities != null) {
            ActivityTracker.getInstance().init(context, activities);
        }
        return Helpers.isVivoMobile() ? new VivoSdkClient() : new UnionSdkImpl();
    }
}
