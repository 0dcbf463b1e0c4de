package javax.microedition.media;

import android.media.MediaPlayer;

import javax.microedition.media.control.VolumeControl;

/**
 * A player of a thin MMAPI layer (javax.microedition.media.Player) on Android's MediaPlayer.
 * MediaPlayer.create hands the media over prepared, so realize, prefetch and deallocate have
 * nothing to do.
 */
public final class Player {
	/** getState's answer while the player plays. */
	public static final int STARTED = 400;

	private MediaPlayer media;
	private boolean started;
	private VolumeControl volume = new VolumeControl();

	Player(MediaPlayer media) {
		this.media = media;
	}

	/** STARTED or not. */
	public int getState() {
		return started ? STARTED : 0;
	}

	public void realize() {
	}

	public void prefetch() {
	}

	public void start() {
		media.start();
		started = true;
	}

	/** As in MMAPI the position is kept, so start goes on from there. */
	public void stop() {
		media.pause();
		started = false;
	}

	/** Stops a started player (MediaPlayer may not pause one that isn't). */
	public void pause() {
		if (started) {
			stop();
		}
	}

	public void deallocate() {
	}

	/** Frees the MediaPlayer. */
	public void close() {
		media.release();
	}

	/** Only "VolumeControl" is known. */
	public Object getControl(String controlType) {
		return "VolumeControl".equals(controlType) ? volume : null;
	}
}
