package javax.microedition.b;

import android.media.MediaPlayer;

/**
 * A player of a thin MMAPI-shaped layer (javax.microedition.media.Player) on Android's
 * MediaPlayer, under the one-letter names MusicPlayer calls. MediaPlayer.create hands the media
 * over prepared, so realize and prefetch only move the state on.
 */
public final class f {
	// MMAPI's Player states
	public static final int CLOSED = 0;
	public static final int UNREALIZED = 100;
	public static final int REALIZED = 200;
	public static final int PREFETCHED = 300;
	public static final int STARTED = 400;

	private MediaPlayer media;
	private int state = UNREALIZED;
	private javax.microedition.b.a.a volume = new javax.microedition.b.a.a();

	f(MediaPlayer media) {
		this.media = media;
	}

	/** getState */
	public int c() {
		return state;
	}

	/** realize */
	public void g() {
		state = REALIZED;
	}

	/** prefetch */
	public void e() {
		state = PREFETCHED;
	}

	/** start */
	public void d() {
		media.start();
		state = STARTED;
	}

	/** stop: as in MMAPI the position is kept, so start goes on from there. */
	public void i() {
		media.pause();
		state = PREFETCHED;
	}

	/** pause: stops a started player (MediaPlayer may not pause one that isn't). */
	public void h() {
		if (state == STARTED) {
			i();
		}
	}

	/** deallocate */
	public void b() {
		state = REALIZED;
	}

	/** close: frees the MediaPlayer. */
	public void a() {
		media.release();
		state = CLOSED;
	}

	/** getControl: only "VolumeControl" is known. */
	public Object a(String controlType) {
		return "VolumeControl".equals(controlType) ? volume : null;
	}
}
