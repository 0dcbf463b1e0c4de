package javax.microedition.game;

import android.view.View;

import javax.microedition.midlet.ActivityMIDletBridge;

/**
 * The view the game draws in, made on the running activity (ActivityMIDletBridge.instance must
 * be set first).
 */
public abstract class GameView extends View {

    public GameView() {

        super(ActivityMIDletBridge.getInstance());
    }

    /**
     * Tells the view of a change in the application's state; GameScreen pauses on 3 and 5 and
     * resumes on 4. Here it does nothing.
     */
    public void onStateChange(int state) {
    }

}
