package androidx.fragment.app;

import android.app.Activity;

// Stand-in for androidx.fragment.app.FragmentActivity (fragment AAR): the platform Activity.
public class FragmentActivity extends Activity {
}
