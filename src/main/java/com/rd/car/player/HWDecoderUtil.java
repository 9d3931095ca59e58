/*
 * Chooses which hardware decoders to allow by matching system properties against a fixed table of
 * platform rules. On Jelly Bean MR2 or later, as LibRtmpPlayerUtil reports, it returns ALL at
 * once. Otherwise the rules are tried in table order, and the first whose property value contains
 * one of its names wins; if none matches, the result is UNKNOWN. Property values are read by
 * reflection on android.os.SystemProperties and cached by property name in a static map.
 */
package com.rd.car.player;

import java.lang.reflect.Method;
import java.util.HashMap;

class HWDecoderUtil {
	public enum Decoder {
		UNKNOWN,
		NONE,
		OMX,
		MEDIACODEC,
		ALL
	}

	private static class PlatformRule {
		public final String propertyName;
		public final Decoder decoder;
		public final String[] boardNames;

		public PlatformRule(String propertyName, Decoder decoder,
				String[] boardNames) {
			this.propertyName = propertyName;
			this.decoder = decoder;
			this.boardNames = boardNames;
		}
	}
	
	/**
	 * Order matters and matching is by substring: the NONE rules are checked first, and "tegra"
	 * already matches any value containing "tegra3".
	 */
	private static final PlatformRule[] platformRules = {
			new PlatformRule("ro.product.brand", Decoder.NONE, 
					new String[] { "SEMC" }),

			new PlatformRule("ro.board.platform", Decoder.NONE,
					new String[] { "msm7627" }),

			new PlatformRule(
					"ro.board.platform",
					Decoder.ALL,
					new String[] { "omap4", "tegra", "tegra3", "msm8660",
							"exynos4",
							"exynos5",
							"rk30",
							"rk31",
							"mv88de3100"
							} ),
			new PlatformRule("ro.hardware", Decoder.ALL, new String[] { "mt65",
					"mt83" }),
	};

	/**
	 * Keeps either the looked-up value or "none" when the lookup failed, so each property is read
	 * once and then reused.
	 */
	private static final HashMap<String, String> propertyCache = new HashMap<String, String>();

	public static Decoder detectDecoder() {
		if (LibRtmpPlayerUtil.isJellyBeanMR2OrLater()) {
			return Decoder.ALL;
		}

		// Check vendor rules.
		for (PlatformRule rule : platformRules) {
			String propertyCacheString = propertyCache
					.get(rule.propertyName);
			if (propertyCacheString == null) {
				String propertyValue = getSystemProperty(
						rule.propertyName, "none");
				propertyCache.put(rule.propertyName,
						propertyValue);
				propertyCacheString = propertyValue;
			}

			if (propertyCacheString == null) {
				continue;
			}

			for (String name : rule.boardNames) {
				if (propertyCacheString.contains(name)) {
					return rule.decoder;
				}
			}
		}

		return Decoder.UNKNOWN;
	}

	/**
	 * Returns defaultValue on any reflection failure, such as a missing class or method.
	 */
	private static String getSystemProperty(String key, String defaultValue) {
		try {
			@SuppressWarnings("rawtypes")
			Class spClz = ClassLoader.getSystemClassLoader().loadClass(
					"android.os.SystemProperties");

			@SuppressWarnings("unchecked")
			Method method = spClz.getMethod("get", new Class[] { String.class,
					String.class });

			return (String) method.invoke(spClz, key, defaultValue);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
