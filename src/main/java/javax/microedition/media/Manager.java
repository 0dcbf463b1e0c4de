package javax.microedition.media;

import android.media.MediaPlayer;

import javax.microedition.midlet.ActivityMIDletBridge;

/**
 * The player manager of a thin MMAPI layer (javax.microedition.media.Manager) on Android's
 * MediaPlayer.
 */
public final class Manager {

	/**
	 * A player for a raw resource (R.raw.*). Throws if the resource can't be played, as MMAPI's
	 * createPlayer does.
	 */
	public static Player createPlayer(int rawResId) {
		MediaPlayer media = MediaPlayer.create(ActivityMIDletBridge.getInstance(), rawResId);
		if (media == null) {
			throw new IllegalStateException("Can't play resource " + rawResId);
		}
		return new Player(media);
	}
}
