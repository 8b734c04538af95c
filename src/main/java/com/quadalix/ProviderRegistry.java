/*
 * Supplies InstanceCache lookups with a fixed map from four service interfaces to one instance
 * each, every instance kept at index 0 of its own SparseArray. LoginTipService, Navigator,
 * SdkModule and UpdateHandler map to LoginTipServiceImpl, AppNavigator, FeeInfo and
 * UpdateDialogHelper.
 */
package com.quadalix;

import app.di.InstanceCache;
import app.di.services.LoginTipService;
import app.login.sign.service.LoginTipServiceImpl;
import app.di.services.Navigator;
import app.di.services.SdkModule;
import app.di.services.UpdateHandler;
import app.navigation.AppNavigator;
import app.navigation.FeeInfo;
import app.update.dialog.UpdateDialogHelper;

import android.util.SparseArray;

import java.util.HashMap;

public final class ProviderRegistry implements InstanceCache {
    private static final HashMap<Class, SparseArray<Object>> registry;
    static {
        // The map is filled once when the class loads, so all four instances are created then and
        // shared by every caller of getInstances.
        registry = new HashMap<>();
        SparseArray<Object> array = new SparseArray<>();
		array.put(0, new LoginTipServiceImpl());
		registry.put(LoginTipService.class, array);
		SparseArray<Object> navigatorArray = new SparseArray<>();
		navigatorArray.put(0, new AppNavigator());
		registry.put(Navigator.class, navigatorArray);
		SparseArray<Object> moduleArray = new SparseArray<>();
		moduleArray.put(0, new FeeInfo());
		registry.put(SdkModule.class, moduleArray);
		SparseArray<Object> updateArray = new SparseArray<>();
		updateArray.put(0, new UpdateDialogHelper());
		registry.put(UpdateHandler.class, updateArray);
    }
    @Override
    public HashMap<Class, SparseArray<Object>> getInstances() {
        return registry;
    }
}
