/*
 * Checks CSSParser's shared instance: each selector in a selector list maps to the same whole-rule
 * text, and malformed CSS throws NotValidCssExecption.
 */
package com.melbevia.copper.css;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

public class CSSParserTest {

	@Test
	public void eachSelectorGetsTheWholeRule() throws Exception {
		HashMap<String, String> map = CSSParser.get().parse("h1, h2 {color:red}");
		assertEquals(2, map.size());
		assertEquals(map.get("h1"), map.get("h2"));
		// Whitespace and semicolons are stripped first, so only the rule's content is compared,
		// not its formatting.
		assertEquals("h1,h2{color:red}", map.get("h1").replaceAll("\\s|;", ""));
	}

	@Test
	public void invalidCssThrows() {
		assertThrows(CSSParser.NotValidCssExecption.class, () -> CSSParser.get().parse("h1 { color: }}} {"));
	}
}
