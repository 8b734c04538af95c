package com.vivo.plugin.aidl;

public interface IPayAndRechargeCallBack {
}
