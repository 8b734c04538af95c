/*
 * Service implementation that forwards each call to the PopupManager singleton: setFlag goes to
 * requestInit, reset goes to resizeDialog, and initIfSupported shows the dialog only on API 17 or
 * newer.
 */
package app.sdk.popup.manager.service;

import app.di.services.ApproveDialog;
import app.popup.PopupManager;

import android.os.Build;

import com.razerdp.annotations.modules.ServiceImpl;

@ServiceImpl
public class ManagerServiceImpl implements ApproveDialog {

    @Override
    public void setFlag(boolean flag) {
        PopupManager.getInstance().requestInit(flag);
    }

    @Override
    public void reset() {
        PopupManager.getInstance().resizeDialog();
    }

    @Override
    public void initIfSupported() {
       if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
           PopupManager.getInstance().showDialog();
       }
    }
}
