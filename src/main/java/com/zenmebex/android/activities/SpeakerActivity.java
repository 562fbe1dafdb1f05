package com.zenmebex.android.activities;

import android.app.Activity;

/**
 * The profile of a speaker, opened from the social feature with its id under "speaker_id".
 * The data it would show is not part of this app yet, so it shows nothing.
 */
public class SpeakerActivity extends Activity {
}
