package com.zenmebex.android.activities;

import android.app.Activity;

/**
 * The profile of a member, opened from the social feature with its id under "member_id".
 * The data it would show is not part of this app yet, so it shows nothing.
 */
public class MemberActivity extends Activity {
}
