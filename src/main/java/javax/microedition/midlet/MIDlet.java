package javax.microedition.midlet;

/**
 * The J2ME MIDlet on Android: the activity the game runs in, and the scale from the game's
 * 480 x 800 layout to the pixels of its view.
 */
public abstract class MIDlet extends ActivityMIDletBridge
{
	/**
	 * Device pixels per layout pixel, across and down. 1 on a 480 x 800 view.
	 */
	public static float scaleX = 1.0F;
	public static float scaleY = 1.0F;
	
	/**
	 * The drawing code divides by this on 480-pixel screens. 1, so those sizes stay scaled by
	 * scaleX and scaleY like everywhere else.
	 */
	public static float smallScreenDivisor = 1.0F;
	
	/**
	 * Sideways drift of the player's missiles, used by Plane only when positive. Nothing sets it
	 * here, so each missile keeps the drift Plane had.
	 */
	public static float missileDrift = 0.0F;
	
	/**
	 * The key under which the game server keeps this game's records (NetManager.loadData).
	 */
	public static String gameKey = "score";
	
	/**
	 * The game view calls this with its size in device pixels before anything is drawn or a font
	 * is made, since TextFont takes scaleX when it is created.
	 */
	public static void setScreenSize(int width, int height)
	{
		scaleX = width / 480f;
		scaleY = height / 800f;
	}
}
