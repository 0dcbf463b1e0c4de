package javax.microedition.b.a;

/**
 * The volume control of a thin MMAPI-shaped player (javax.microedition.media.control.VolumeControl)
 * on Android's MediaPlayer. The port sets no level: the player plays at full volume.
 */
public final class a {
	/** getLevel */
	public int f() {
		return 100;
	}
}
