package cn.elvero.ae.core;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Holds the application context for the parts that have none (renderers, end cards) and reads the
 * shader sources from the assets.
 */
public class MediaUtils {
	private static MediaUtils instance;
	private Context context;

	private MediaUtils(Context context) {
		this.context = context;
	}

	/**
	 * Creates the instance, or points it at the given context.
	 */
	public static synchronized MediaUtils getInstance(Context context) {
		if (instance == null) {
			instance = new MediaUtils(context.getApplicationContext());
		} else {
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	/**
	 * @return null until getInstance(Context) was called
	 */
	public static synchronized MediaUtils getInstance() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Text of an asset file, e.g. "glsl/picture.vert".
	 */
	public String getGlslFromAssert(String path) throws IOException {
		InputStream in = context.getAssets().open(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
