package javax.microedition.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.ActivityMIDletBridge;

/**
 * An image that Graphics draws: an Android Bitmap, kept at the size of the art (the drawing
 * helpers scale by MIDlet.scaleX and scaleY when they draw).
 */
public final class GameImage
{
    public Bitmap bitmap;

    /**
     * The Graphics that draws into this image, if one does; Graphics refuses to draw the image
     * onto itself.
     */
    public Object owner;

    /**
     * Decodes an image file under assets/. bitmap stays null if the file can't be read.
     */
    public GameImage(String assetPath)
    {
        try
        {
            InputStream stream = ActivityMIDletBridge.getInstance().getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        }
        catch (IOException e)
        {
            bitmap = null;
        }
    }

    /**
     * Same as GameImage(assetPath): the mode is taken for the callers that pass one, and images
     * are never scaled on loading.
     */
    public GameImage(String assetPath, byte mode)
    {
        this(assetPath);
    }

    /**
     * A blank mutable image.
     */
    public GameImage(int width, int height)
    {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    private GameImage(Bitmap bitmap)
    {
        this.bitmap = bitmap;
    }

    /**
     * Decodes the first length bytes of data (a PNG file); bitmap is null if they don't decode.
     */
    public static GameImage createImage(byte[] data, int length)
    {
        return new GameImage(BitmapFactory.decodeByteArray(data, 0, length));
    }

    public int getWidth()
    {
        return bitmap.getWidth();
    }

    public int getHeight()
    {
        return bitmap.getHeight();
    }
}
