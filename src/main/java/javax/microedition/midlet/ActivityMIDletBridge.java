/*
 * An Android activity that, when created, records its files directory, makes its window fullscreen
 * with the screen kept on, and publishes itself and its resources through static fields.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

public class ActivityMIDletBridge extends Activity
{
	private static Resources cachedResources;
	
	public static ActivityMIDletBridge getInstance()
	{
		return instance;
	}
	
	public static ActivityMIDletBridge instance;
	public static String appFilesPath;
	
	public static Resources getAppResources()
	{
		// Caches the resources on first use; instance must already be set, or this dereferences
		// null.
		if (cachedResources == null) cachedResources = instance.getResources();
		return cachedResources;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        appFilesPath = getFilesDir().getAbsolutePath();
        
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		
		instance = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Fills the cache here if getAppResources has not already done so.
		if (cachedResources == null) cachedResources = getResources();
	}
}
