// Stand-in for the server's common classes: a stitching rule, read from a plain text form of this stand-in's own.
package MITI.server.services.common.mir;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class StitchingRule {
	private final Map<String, String> mappedSchemas = new LinkedHashMap<>();
	private final Set<String> ignoredSchemas = new LinkedHashSet<>();
	private String nativeIdProcessor;

	// One entry a line: "schema CLIENT=STORE", "ignore NAME" or "processor NAME"; other lines are skipped.
	public static StitchingRule deserialize(String text) {
		StitchingRule rule = new StitchingRule();
		if (text == null) {
			return rule;
		}
		for (String line : text.split("\\R")) {
			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			int space = line.indexOf(' ');
			String key = space < 0 ? line : line.substring(0, space);
			String value = space < 0 ? "" : line.substring(space + 1).trim();
			int equals = value.indexOf('=');
			if (key.equals("schema") && equals > 0) {
				rule.mappedSchemas.put(value.substring(0, equals).trim(), value.substring(equals + 1).trim());
			} else if (key.equals("ignore") && !value.isEmpty()) {
				rule.ignoredSchemas.add(value);
			} else if (key.equals("processor") && !value.isEmpty()) {
				rule.nativeIdProcessor = value;
			}
		}
		return rule;
	}

	public Map<String, String> getMappedSchemas() {
		return Collections.unmodifiableMap(mappedSchemas);
	}

	public Set<String> getIgnoredSchemas() {
		return Collections.unmodifiableSet(ignoredSchemas);
	}

	public String getNativeIdProcessor() {
		return nativeIdProcessor;
	}
}
