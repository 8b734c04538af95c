/*
 * Static helpers that set a SupportMenuItem's content description or tooltip text and return the
 * MenuItem it gives back, so calls can be chained.
 */
package menu.compat;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

// 兼容下
public final class MenuItemHelper {
    public static MenuItem $default$setContentDescription(SupportMenuItem item, CharSequence text) {
        return item.setContentDescription(text);
    }

    public static MenuItem $default$setTooltipText(SupportMenuItem item, CharSequence text) {
        return item.setTooltipText(text);
    }
}
