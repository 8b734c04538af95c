package app.core.analytics.impl;

import app.di.services.ModuleService;

/** The service that com.obvara.ModuleRegistry registers under ModuleService. */
public class ModuleServiceImpl implements ModuleService {
}
