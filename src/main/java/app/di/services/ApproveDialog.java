package app.di.services;

/** The consent pop-up service (ServiceLocator.approveDialog). */
public interface ApproveDialog {
    void setFlag(boolean flag);

    void reset();

    void initIfSupported();
}
