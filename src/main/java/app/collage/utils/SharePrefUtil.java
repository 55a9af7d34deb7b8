package app.collage.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The collage editor's preferences. "templatePos" is the slot the picker fills; every way into
 * the picker dialog stores 1 there first, and that stored value is the picker's request code
 * (1 = one picture, which OneTemplateActivity handles).
 */
public class SharePrefUtil {

    private final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    public SharePrefUtil(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public int getTemplatePos() {
        return preferences.getInt("templatePos", 1);
    }

    public int getRequestCode() {
        return getTemplatePos();
    }
}
