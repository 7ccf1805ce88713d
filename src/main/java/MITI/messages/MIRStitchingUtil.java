/*
 * Each message constant holds a MessageFormat text and logs itself at a level read from its own
 * name.
 */
package MITI.messages;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The stitching messages.
 */
public class MIRStitchingUtil {

	public enum STCHU {
		ERR_STITCHING_CONNECTION_RULE_MISTMATCH("No store connection named \"{0}\" in model \"{1}\"."),
		ERR_UNSUPPORTED_STITCHING("Stitching is not supported for this store type."),
		/**
		 * {1} is printed before {0}, so the second argument appears first in the text.
		 */
		WRN_CONTEXT("Stitching \"{1}\" to \"{0}\" through connection \"{2}\":"),
		WRN_MISSING_CONNECTION_OBJECT("No supplier object found for \"{0}\"."),
		WRN_MULTIPLE_MATCH_CONNECTION_OBJECT("More than one supplier object found for \"{0}\"."),
		DBG_SKIPPING_IGNORED_SCHEMA("Skipping ignored schema \"{0}\".");

		private static final Logger LOGGER = Logger.getLogger(MIRStitchingUtil.class.getName());

		private final String text;

		STCHU(String text) {
			this.text = text;
		}

		public String getMessage(Object... arguments) {
			return MessageFormat.format(text, arguments);
		}

		public void log(Object... arguments) {
			// The first three letters of the constant's name decide the level: ERR gives SEVERE,
			// WRN gives WARNING, and anything else, such as DBG, gives FINE. Renaming a constant
			// can change its level.
			String prefix = name().substring(0, 3);
			Level level = prefix.equals("ERR") ? Level.SEVERE : prefix.equals("WRN") ? Level.WARNING : Level.FINE;
			LOGGER.log(level, getMessage(arguments));
		}
	}
}
