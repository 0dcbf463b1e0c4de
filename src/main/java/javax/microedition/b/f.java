package javax.microedition.b;

import android.media.MediaPlayer;

/**
 * A player of a thin MMAPI-shaped layer (javax.microedition.media.Player) on Android's
 * MediaPlayer, under the one-letter names MusicPlayer calls. MediaPlayer.create hands the media
 * over prepared, so realize, prefetch and deallocate have nothing to do.
 */
public final class f {
	private MediaPlayer media;
	private boolean started;
	private javax.microedition.b.a.a volume = new javax.microedition.b.a.a();

	f(MediaPlayer media) {
		this.media = media;
	}

	/** getState: MMAPI's STARTED (400) or not. */
	public int c() {
		return started ? 400 : 0;
	}

	/** realize */
	public void g() {
	}

	/** prefetch */
	public void e() {
	}

	/** start */
	public void d() {
		media.start();
		started = true;
	}

	/** stop: as in MMAPI the position is kept, so start goes on from there. */
	public void i() {
		media.pause();
		started = false;
	}

	/** pause: stops a started player (MediaPlayer may not pause one that isn't). */
	public void h() {
		if (started) {
			i();
		}
	}

	/** deallocate */
	public void b() {
	}

	/** close: frees the MediaPlayer. */
	public void a() {
		media.release();
	}

	/** getControl: only "VolumeControl" is known. */
	public Object a(String controlType) {
		return "VolumeControl".equals(controlType) ? volume : null;
	}
}
