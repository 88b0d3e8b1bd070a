package com.brideno.refactor.webview;

import android.content.Context;

/**
 * Wraps HTML content in a page whose head declares a font face for each font-family found inline.
 */
public class FormatFontContentWeb {
	
	private static final String FONT_FAMILY_TAG = "style=\"font-family:";
	private StyleContentWebViewBuilder builder;
	
	public FormatFontContentWeb(Context context) {
		builder = new StyleContentWebViewBuilder(context);
	}
	
	public String formatFontContentWeb(String content, String colorValue) {
        
        int indexToStartFont, indexToEndFont;
		builder.createStyle();
		
		// Starts at 1 so the loop runs at least once. A tag at index 0 is never used because of
		// the "> 0" checks.
		indexToStartFont = 1;
		int fromIndex = 0;
		StringBuilder contentBuilder = new StringBuilder(content);
		
		while (fromIndex < content.length() && indexToStartFont > 0) {
			indexToStartFont = contentBuilder.indexOf(FONT_FAMILY_TAG, fromIndex);
			indexToEndFont = contentBuilder.indexOf(";", indexToStartFont);
			// A style attribute that ends before any ';' ends the family list at its quote.
			int indexToEndStyle = contentBuilder.indexOf("\"", indexToStartFont + FONT_FAMILY_TAG.length());
			if (indexToEndStyle >= 0 && (indexToEndFont < 0 || indexToEndStyle < indexToEndFont)) {
				indexToEndFont = indexToEndStyle;
			}
			// The next search starts where this family list ended.
			fromIndex = indexToEndFont;
			if (indexToEndFont < 0) {
				break;
			}
			// The substring starts right after the tag; the names are trimmed when added.
			if (indexToStartFont > 0 && indexToEndFont > 0) {
				// the font family list sits between FONT_FAMILY_TAG and the next ';' or quote
				String fontFamilyStr = contentBuilder.substring(indexToStartFont + FONT_FAMILY_TAG.length(), indexToEndFont);
				// adding font face to web head for this family
				builder.addFontFace(null, fontFamilyStr.split(","));
			}
		}
		
		// When no color is given, no text color rule is added.
		if (colorValue != null)
			   	builder.addColorText(colorValue);

		builder.endStyle();
		return "<html>\n<head>\n"+ builder.getStyle() +"</head>\n<body>\n" + contentBuilder + "</body>\n</html>";
    }
	
	private String createIdTag(String id) {
		return " id=\"" + id + "\" ";
	}
	
}
