package sdk.core.callback;

/** Told what a launched mini program or app reported back. */
public interface AdManager2 {
    void onLaunchAppResult(String appId, int errorCode, String errorMsg, String extraData);

    void onLaunchMiniProgramResult(int errorCode, String errorMsg, String extraData);
}
