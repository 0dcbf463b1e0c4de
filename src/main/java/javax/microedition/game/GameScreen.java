/*
 * Bridges an Android view to a game's drawing and input. Each onDraw hands the platform Canvas to
 * a shared Graphics wrapper and calls the subclass's drawScene unless paused, and requestRedraw
 * routes invalidation through RedrawHandler. State codes 3 and 5 pause and code 4 resumes, with
 * the paused flag blocking repeat calls. Touch events go to overridable hooks, and a press also
 * records its offset from Game's anchor point.
 */
package javax.microedition.game;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;

import com.brivira.leidian.Game;

public abstract class GameScreen extends GameView {

    public static String title = "";

    private Graphics graphics = new Graphics();

    private boolean paused;

    private RedrawHandler redrawHandler = new RedrawHandler(this, this);

    protected abstract void drawScene(Graphics canvas);

    @Override
    final public void onStateChange(int state) {

        switch (state) {

            case 3:

                if (!paused) {

                    pause();

                    paused = true;
                }

                break;

            case 4:

                if (paused) {

                    resume();

                    paused = false;
                }

                break;

            case 5:

                if (!paused) {

                    pause();

                    paused = true;
                }

                break;
        }
    }

    protected void onTouchDown(float x, float y) {
    }

    protected void onTouchMove(float x, float y) {
    }

    protected void onTouchUp(float x, float y) {
    }

    protected void resume() {

        paused = false;
    }

    protected void pause() {

        paused = true;
    }

    @Override
    public boolean isShown() {

        return !paused;
    }

    public final void requestRedraw() {

        redrawHandler.scheduleRedraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        graphics.canvas = canvas;

        // Clears no flags and sets anti-alias plus bitmap filtering, so every frame is drawn
        // smoothed whatever each Paint requests.
        graphics.canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        if (!paused) {

            drawScene(graphics);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX(), y = event.getY();

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // onTouchDown runs before the offsets are stored, so it still sees the previous
                // press's values.
                onTouchDown(x, y);
                // Remember where the touch started relative to the anchor point
                Game.touchOffsetX = x - Game.touchAnchorX;
                Game.touchOffsetY = y - Game.touchAnchorY;
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp(x, y);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(x, y);
                break;

        }

        // Returning true consumes every event, including kinds not handled here.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {

        return super.onTrackballEvent(event);
    }

}
