package ad.base;

import ad.manager.AdConfigParser;

public abstract class AdContextBase {
    public boolean enabled;

    public abstract void bindController(AdConfigParser adManager, Callback2 callback2);

    public interface Callback2 {
    }


}
