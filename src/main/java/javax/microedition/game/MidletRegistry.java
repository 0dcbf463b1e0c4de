package javax.microedition.game;

import android.view.ViewGroup;

import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;

/**
 * Keeps one registry per MIDlet and shows views in it.
 */
public final class MidletRegistry {

	/**
	 * Registries keyed by the MIDlet's hash code.
	 */
	private static Hashtable instances;

	private MIDlet midlet;

	/**
	 * Returns the registry of the given MIDlet, creating it on first use.
	 * 
	 * @param midlet
	 *            the owning MIDlet.
	 * @return the registry of that MIDlet.
	 */
	public static MidletRegistry getInstance(MIDlet midlet) {

		if (instances == null) {

			instances = new Hashtable();
		}

		// The key is only the hash code, so two MIDlets with equal hash codes share a registry.
		// Entries are never removed.
		String key = "" + midlet.hashCode();

		MidletRegistry instance;

		if (instances.containsKey(key)) {

			instance = (MidletRegistry) instances.get(key);

		} else {

			instance = new MidletRegistry();

			instance.midlet = midlet;

			instances.put(key, instance);
		}

		return instance;
	}

	/**
	 * Shows the given view as the MIDlet's content view, detaching it from its
	 * previous parent first.
	 * 
	 * @param layer
	 *            the view to show; ignored if null.
	 */
	public final void show(GameView layer) {

		if (layer != null) {

			// Android does not accept a child that already has a parent, so the view is detached
			// before it is set as content.
			if (layer.getParent() != null) {

				((ViewGroup) layer.getParent()).removeView(layer);
			}

			midlet.setContentView(layer);
		}
	}

}
