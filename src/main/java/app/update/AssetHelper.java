/*
 * Reads bundled assets through the context's AssetManager: copies one to a file, reads a short one
 * as text, or loads a font from the fonts folder.
 */
package app.update;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import app.util.text.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetHelper
{
	AssetManager assetManager;
	
	public AssetHelper(Context context)
	{
		assetManager = context.getResources().getAssets();
	}
	
	public void copyAsset(String name, File destinationFile) 
	{
		byte[] buffer = new byte[1024];
		int count;
		
		// Any exception is swallowed, so a missing asset or unwritable file gives the caller no
		// signal and can leave a partial file.
		try {
			InputStream asset = assetManager.open(name);
			OutputStream out = new FileOutputStream(destinationFile);
			while ((count = asset.read(buffer)) != -1)
				out.write(buffer, 0, count);
			asset.close();
			out.close();
		} catch (Exception e) {}
	}

	public String readAssetText(String name)
	{
		byte[] buffer = new byte[1024];
		int count = -1;
		
		try {
			InputStream asset = assetManager.open(name);
			// Only one read of at most 1024 bytes is made, so longer text is cut; an empty or
			// missing asset yields the empty string.
			count = asset.read(buffer);
			asset.close();
		} catch (Exception e) {}
		if (count == -1) return "";
		return new String(buffer, 0, count).trim();
	}
	
	public Typeface loadTypeface(String name)
	{
		return Typeface.createFromAsset(assetManager, StringUtils.concat("fonts/", name));
	}
}
