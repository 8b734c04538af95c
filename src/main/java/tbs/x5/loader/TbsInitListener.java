package tbs.x5.loader;

/**
 * 内核初始化完成监听接口
 */
public interface TbsInitListener
{
    /**
     * 初始化完成时回调。
     * @param success 初始化是否成功
     */
    void onViewInitFinished(boolean success);
}
