package id.ralrivik.android.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Device stand-in for the speech recogniser (the screen that answers
 * RecognizerIntent.ACTION_RECOGNIZE_SPEECH), which Robolectric doesn't have: it "hears" the text at
 * {@link #spoken} (a test puts the spoken NIS there) and answers it as the best result in
 * EXTRA_RESULTS.
 */
public final class SpeechRecognizerActivity extends Activity {
    public static volatile String spoken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Collections.singletonList(spoken))));
        finish();
    }
}
