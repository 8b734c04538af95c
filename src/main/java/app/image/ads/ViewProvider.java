package app.image.ads;

/** An ad request's status codes, as AdStatusChecker reads them. */
public interface ViewProvider {
    int getCode();

    int getAltCode();
}
