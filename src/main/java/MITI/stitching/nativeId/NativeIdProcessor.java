package MITI.stitching.nativeId;

import MITI.server.services.common.mir.StitchingRule;

/**
 * Turns a client's native id into the supplier's form.
 */
public enum NativeIdProcessor {
	UPPER {
		@Override
		public String processNativeId(String nativeId) {
			// toUpperCase and toLowerCase without a locale use the JVM's default locale.
			return nativeId.toUpperCase();
		}
	},
	LOWER {
		@Override
		public String processNativeId(String nativeId) {
			return nativeId.toLowerCase();
		}
	};

	public abstract String processNativeId(String nativeId);

	/**
	 * The processor that the rule names, null when it names none.
	 */
	public static NativeIdProcessor getByName(StitchingRule rule) {
		String name = rule.getNativeIdProcessor();
		for (NativeIdProcessor processor : values()) {
			// Matches case-insensitively; a rule that names no processor gets null.
			if (processor.name().equalsIgnoreCase(name)) {
				return processor;
			}
		}
		return null;
	}
}
