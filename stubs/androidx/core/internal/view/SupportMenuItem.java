package androidx.core.internal.view;

import android.view.MenuItem;

// Stand-in for androidx.core.internal.view.SupportMenuItem (androidx core AAR).
public interface SupportMenuItem extends MenuItem {
}
