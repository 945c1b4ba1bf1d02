package com.peldelia.emp.client.core.activitys;

import com.peldelia.emp.client.core.BaseActivity;

/** A pooled page activity. */
public class Activity6 extends BaseActivity {
}
