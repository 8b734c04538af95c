package app.di.services;

/** Service key of a generated registry; nothing in the tree calls a member of it. */
public interface ModuleService {
}
