// Stand-in for the other ad network's ad screen (outside SDK, not in the tree): a plain Activity.
package com.qq.e.ads;

import android.app.Activity;

public class ADActivity extends Activity {
}
