package javax.microedition.media.control;

/**
 * The volume control of a thin MMAPI player (javax.microedition.media.control.VolumeControl) on
 * Android's MediaPlayer. The port sets no level: the player plays at full volume.
 */
public final class VolumeControl {
	public int getLevel() {
		return 100;
	}
}
