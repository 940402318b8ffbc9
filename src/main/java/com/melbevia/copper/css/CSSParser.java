package com.melbevia.copper.css;

import com.helger.commons.collection.impl.ICommonsList;
import com.helger.css.ECSSVersion;
import com.helger.css.decl.CascadingStyleSheet;
import com.helger.css.decl.ICSSTopLevelRule;
import com.helger.css.reader.CSSReader;

import java.util.HashMap;

/**
 * Holds one shared parser, created on the first call to get().
 */
public class CSSParser {
	
	public ECSSVersion CSS_VERSION = ECSSVersion.CSS30;
	
	private static CSSParser instance;
	
	/**
	 * @return self-instanced
	 */
	public static CSSParser get(){
		if (null == instance)
			instance = new CSSParser();
		return instance;
	}
	
	/**
	 * Parse an CSS string and return the parse result in a hashmap
	 * Exception will be thrown if it's not valid CSS syntax
	 * @param str
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public HashMap<String,String> parse(String str) throws NotValidCssExecption{
		HashMap<String,String> map = new HashMap<String, String>();
		//if not valid CSS then throw exception
		if (!CSSReader.isValidCSS(str,CSS_VERSION))
			throw new NotValidCssExecption();
		//write parsing result to a hashmap
		CascadingStyleSheet aCSS = CSSReader.readFromString(str,CSS_VERSION);
		ICommonsList<ICSSTopLevelRule> list = aCSS.getAllRules();
		for (ICSSTopLevelRule rule : list){
			String ruleText = rule.getAsCSSString();
			// Selector text is everything before the first '{'.
			String key = ruleText.split("[{]")[0].trim();
			// Each comma-separated selector maps to the whole rule text. For "h1, h2 { color: red
			// }", both "h1" and "h2" get the full rule. A later rule with the same selector
			// replaces the earlier one.
			for (String selector : key.split("[,]"))
				map.put(selector.replace('\n', ' ').trim(),ruleText.trim());
		}
		return map;
	}
	
	/**
	 * Parse failed exception
	 * @See: com.helger.css.reader.CSSReader
	 *
	 */
	public class NotValidCssExecption extends Exception{
		private static final long serialVersionUID = 1L;
	}

}
