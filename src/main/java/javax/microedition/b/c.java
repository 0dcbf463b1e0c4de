package javax.microedition.b;

import android.media.MediaPlayer;

import javax.microedition.midlet.ActivityMIDletBridge;

/**
 * The player manager of a thin MMAPI-shaped layer (javax.microedition.media.Manager) on Android's
 * MediaPlayer, under the one-letter names MusicPlayer calls.
 */
public final class c {

	/**
	 * createPlayer: a player for a raw resource (R.raw.*). Throws if the resource can't be played,
	 * as MMAPI's createPlayer does.
	 */
	public static f a(int rawResId) {
		MediaPlayer media = MediaPlayer.create(ActivityMIDletBridge.getInstance(), rawResId);
		if (media == null) {
			throw new IllegalStateException("Can't play resource " + rawResId);
		}
		return new f(media);
	}
}
