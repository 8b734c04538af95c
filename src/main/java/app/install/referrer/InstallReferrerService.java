/*
 * Binder interface with one call, which sends a Bundle to a remote service and returns a Bundle.
 * asInterface turns an IBinder into this interface. A same-process object registered under the
 * descriptor is returned as is; otherwise Proxy2 wraps the binder and marshals each call through
 * Parcels.
 */
package app.install.referrer;

import app.external.play.binder.CommandRunner;
import app.external.play.binder.FeeInfo;
import app.external.play.binder.Placeholder;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface InstallReferrerService extends IInterface {
    Bundle getInstallReferrer(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends FeeInfo implements InstallReferrerService {

        public static class Proxy2 extends Placeholder implements InstallReferrerService {

            public Proxy2(IBinder iBinder) {
                super(iBinder);
            }

            @Override
            public final Bundle getInstallReferrer(Bundle command) throws RemoteException {
                Parcel data = obtainData();
                // 将主进程对象转换为远程调用参数。
                CommandRunner.writeParcelable(data, command);
                // 向远程服务发送命令, 并获取返回值。
                Parcel reply = sendTransaction(data);
                // 将命令执行结果自动转换为本地对象。
                Bundle result = CommandRunner.readParcelable(reply, Bundle.CREATOR);

                // 当前远程调用结束, 释放相关数据。
                reply.recycle();

                // 返回远程服务处理结果。
                return result;
            }
        }

        public static InstallReferrerService asInterface(IBinder iBinder) {
            // A null binder yields null, so callers must check the result before calling
            // getInstallReferrer.
            if (iBinder == null) {
                return null;
            }
            // 检查远程服务是否在本地运行。
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService");

            // The instanceof test also rejects a null local interface, which is what a binder from
            // another process returns.
            if (localInterface instanceof InstallReferrerService) {
                return (InstallReferrerService) localInterface;
            }

            // 构建并返回远程代理。
            return new Proxy2(iBinder);
        }
    }
}
