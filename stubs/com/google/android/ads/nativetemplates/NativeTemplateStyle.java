// Stand-in for Google's native-templates module (a source module, not on any registry): the
// style of a TemplateView; it carries no settings.
package com.google.android.ads.nativetemplates;

public class NativeTemplateStyle {

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
