/*
 * Holds the executor for audio work and a volatile released flag that release sets for other
 * threads to see.
 */
package audio;

import java.util.concurrent.Executor;

public final class AudioSource {
    public final Executor executor;
    public volatile boolean released;

    public AudioSource(Executor executor) {
        this.executor = executor;
    }

    public void release() {
        released = true;
    }
}
