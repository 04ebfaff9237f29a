package messaging;

import android.content.Intent;

/** Finishes processing an intent; handed in by the caller. */
public interface IntentProcessor {
    void completeIntent(Intent intent);
}
