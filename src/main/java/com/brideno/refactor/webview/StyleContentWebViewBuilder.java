package com.brideno.refactor.webview;

import android.content.Context;

/**
 * Builds the style element for the head of a web page: one font face per font family, and an
 * optional text color for the body.
 */
public class StyleContentWebViewBuilder {

    private Context context;
    private StringBuilder style = new StringBuilder();

    public StyleContentWebViewBuilder(Context context) {
        this.context = context;
    }

    public void createStyle() {
        style = new StringBuilder();
        style.append("<style type=\"text/css\">\n");
    }

    /**
     * With no font url, each family is looked up among the fonts installed on the device.
     */
    public void addFontFace(String fontUrl, String[] fontFamilies) {
        for (String fontFamily : fontFamilies) {
            String name = fontFamily.trim().replace("'", "").replace("\"", "");
            if (name.isEmpty()) {
                continue;
            }
            String src = fontUrl != null ? "url('" + fontUrl + "')" : "local('" + name + "')";
            style.append("@font-face { font-family: '").append(name).append("'; src: ").append(src).append("; }\n");
        }
    }

    public void addColorText(String colorValue) {
        style.append("body { color: ").append(colorValue).append("; }\n");
    }

    public void endStyle() {
        style.append("</style>\n");
    }

    public String getStyle() {
        return style.toString();
    }
}
