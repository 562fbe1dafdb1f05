package com.zenmebex.android.activities;

import android.app.Activity;

/**
 * The profile of an attendee, opened from the social feature with its id under "attendee_id".
 * The data it would show is not part of this app yet, so it shows nothing.
 */
public class AttendeeActivity extends Activity {
}
