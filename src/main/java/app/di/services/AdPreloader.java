package app.di.services;

/** Service slot of ServiceLocator; nothing in the tree calls a member of it. */
public interface AdPreloader {
}
