package app.core.service;

import app.di.services.FeatureService;

/** The service that com.services.ServiceRegistry registers under FeatureService. */
public class FeatureServiceImpl implements FeatureService {
}
