package com.vivo.sdkplugin.dialog;

public class DialogView {
}
