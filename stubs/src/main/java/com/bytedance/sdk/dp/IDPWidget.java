package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/** Stand-in for the Pangrowth DP content SDK (not served): a content widget shown through its fragment. */
public interface IDPWidget {
    Fragment getFragment();
}
