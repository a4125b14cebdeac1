/*
 * Static string helpers for doubling SQL quotes, folding full-width characters to half-width,
 * defaulting blanks and escaping XML.
 */
package common.utils;

/**
 * 字符串处理
 */
public class Utils {

	/**
	 * 替换单引号(SQL中的'写作'')
	 */
	public static String pasteStr(String str) {
		return str.replace("'", "''");
	}

	/**
	 * 全角字符转为半角字符
	 */
	public static String specialReal(String str) {
		char[] c = str.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// The full-width block U+FF01..U+FF5E sits 0xFEE0 above ASCII U+0021..U+007E, e.g.
				// U+FF21 becomes 0x41, the letter A.
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * 为null或空白时取默认值
	 */
	public static String nullToDefault(String str, String def) {
		// Blank means whitespace only after trim, so "  " also yields def.
		return str == null || str.trim().equals("") ? def : str;
	}

	/**
	 * 转义XML文本中的特殊字符
	 */
	public static String specialCharForXml(String str) {
		// & is replaced first so the entities added later are not escaped again.
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * 转义XML属性值(行id)中的特殊字符
	 */
	public static String replaceCharForXml(String str) {
		return specialCharForXml(str);
	}
}
