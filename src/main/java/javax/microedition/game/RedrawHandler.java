/*
 * Posts redraw requests to the Handler's looper and invalidates the view when each one arrives.
 */
package javax.microedition.game;

import android.os.Handler;
import android.os.Message;

final class RedrawHandler extends Handler {

    final GameScreen screen;
    private GameScreen owner;

    public RedrawHandler(GameScreen screen, GameScreen owner) {

        super();

        this.screen = screen;

        this.owner = owner;
    }

    public final void scheduleRedraw() {

        // Dropping pending messages first keeps at most one redraw queued.
        removeMessages(0);

        sendMessage(obtainMessage(0));
    }

    @Override
    public final void handleMessage(Message message) {

        owner.invalidate();

    }

}
