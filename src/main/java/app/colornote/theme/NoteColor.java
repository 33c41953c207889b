/*
 * Defines a note color as a primary ARGB value plus tints, shades, text and icon colors, and
 * builds a fixed palette of 19 of them at class load. The static initializer parses each palette
 * color, builds every entry through the flag-driven constructor, indexes the entries by primary in
 * colorsByPrimary, then picks the Yellow entry as defaultColor. Resolver.fromArgb turns a stored
 * color int back into an instance: 0 gives the default, a palette primary gives its entry, and
 * anything else gets a Custom color derived from it. Text and icon colors come from resources
 * through Resolver.getThemeColor, so loading the class reads them through NoteApp's application
 * context.
 */
package app.colornote.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.mivelor.colornote.NoteApp;
import com.mivelor.colornote.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;

public final class NoteColor {

    public final String name;
    /**
     * The ARGB value a note stores; it is the key in colorsByPrimary, and fromArgb matches it
     * exactly, alpha included.
     */
    public final int primary;

    public final int light;
    public final int accent;
    /**
     * Kept only when flag 0x40 is set, else 0; palette and custom colors both set it.
     */
    public final int shadow;
    /**
     * Equals accent when flag 0x80 is set and 0 otherwise; palette and custom colors both set it.
     */
    public final int secondary;
    public final int textColor;
    /**
     * The theme gray when flag 0x200 is set, else 0; no argument feeds it.
     */
    public final int iconColor;

    /**
     * Palette entries keyed by primary, in palette order; the 19 primaries are distinct, so no put
     * overwrites another.
     */
    public static final LinkedHashMap<Integer, NoteColor> colorsByPrimary;

    /**
     * The Yellow palette entry; fromArgb returns it for 0, and isPlainNote compares against its
     * primary.
     */
    public static final NoteColor defaultColor;

    // Each set bit of defaults marks an argument that is derived here instead of taken as passed.
    public NoteColor(String name, int primary, int light, int accent, int shadow, int textColor, int defaults) {
        // Flag 4 derives light from primary, 0x10 derives accent from primary, and 0x20 darkens
        // the final accent, so with 0x30 a red channel of 255 becomes 204 and then 163.
        if ((defaults & 4) != 0) {
            light = NoteUtilsKt.lighten(primary);
        }
        if ((defaults & 8) != 0) {
            NoteUtilsKt.lighten(light);
        }
        if ((defaults & 0x10) != 0) {
            accent = NoteUtilsKt.darken(primary);
        }
        int shade = (defaults & 0x20) != 0 ? NoteUtilsKt.darken(accent) : shadow;
        // Resource colors are fetched once here and stored in final fields, so an existing
        // instance keeps them even if the resource later resolves differently.
        int text = (defaults & 0x100) != 0 ? Resolver.getThemeColor(R.color.note_text_color) : textColor;
        int icon = (defaults & 0x200) != 0 ? Resolver.getThemeColor(R.color.gray_regular) : 0;
        this.name = name;
        this.primary = primary;
        this.light = light;
        this.accent = accent;
        // Bits 0x40 and 0x80 keep a value when set: with 0x40 clear, shadow is 0 whatever was
        // passed or derived, and with 0x80 clear, secondary is 0.
        this.shadow = (defaults & 0x40) == 0 ? 0 : shade;
        this.secondary = (defaults & 0x80) != 0 ? accent : 0;
        this.textColor = text;
        this.iconColor = icon;
    }

    static {
        NoteColor[] palette = new NoteColor[19];
        int primary;
        int light;
        int accent;
        int shadow;

        // the lightest tint of each color is parsed but not kept
        primary = Color.parseColor("#FF5722");
        Color.parseColor("#FBE9E7");
        light = Color.parseColor("#FFCCBC");
        accent = Color.parseColor("#FFAB91");
        shadow = Color.parseColor("#FF8A65");
        // 960 is 0x40|0x80|0x100|0x200: light, accent and shadow stay as passed, shadow is kept,
        // secondary copies accent, and text and icon come from theme resources, so the textColor
        // argument 0 is ignored.
        palette[0] = new NoteColor("Deep Orange", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#F44336");
        Color.parseColor("#FFEBEE");
        light = Color.parseColor("#FFCDD2");
        accent = Color.parseColor("#EF9A9A");
        shadow = Color.parseColor("#E57373");
        palette[1] = new NoteColor("Red", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#EF2735");
        Color.parseColor("#FCE4EC");
        light = Color.parseColor("#FABDC1");
        accent = Color.parseColor("#F7939A");
        shadow = Color.parseColor("#F46872");
        palette[2] = new NoteColor("Pink", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#9C27B0");
        Color.parseColor("#F3E5F5");
        light = Color.parseColor("#E1BEE7");
        accent = Color.parseColor("#CE93D8");
        shadow = Color.parseColor("#BA68C8");
        palette[3] = new NoteColor("Purple", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#673AB7");
        Color.parseColor("#EDE7F6");
        light = Color.parseColor("#D1C4E9");
        accent = Color.parseColor("#B39DDB");
        shadow = Color.parseColor("#9575CD");
        palette[4] = new NoteColor("Deep Purple", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#FFEB3B");
        Color.parseColor("#FFFDE7");
        light = Color.parseColor("#FFFAC3");
        accent = Color.parseColor("#FDE589");
        shadow = Color.parseColor("#FFD600");
        palette[5] = new NoteColor("Yellow", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#FFC107");
        Color.parseColor("#FFF8E1");
        light = Color.parseColor("#FFECB3");
        accent = Color.parseColor("#F5D46D");
        shadow = Color.parseColor("#FFD54F");
        palette[6] = new NoteColor("Amber", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#FF9800");
        Color.parseColor("#FFF3E0");
        light = Color.parseColor("#FFE0B2");
        accent = Color.parseColor("#FFCC80");
        shadow = Color.parseColor("#FFB74D");
        palette[7] = new NoteColor("Orange", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#CDDC39");
        Color.parseColor("#F9FBE7");
        light = Color.parseColor("#F0F4C2");
        accent = Color.parseColor("#E6EE9C");
        shadow = Color.parseColor("#CDDC39");
        palette[8] = new NoteColor("Lime", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#8BC34A");
        Color.parseColor("#F1F8E9");
        light = Color.parseColor("#DCEDC8");
        accent = Color.parseColor("#C5E1A5");
        shadow = Color.parseColor("#AED581");
        palette[9] = new NoteColor("Light Green", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#4CAF50");
        Color.parseColor("#E8F5E9");
        light = Color.parseColor("#C8EBC9");
        accent = Color.parseColor("#A0E2A1");
        shadow = Color.parseColor("#81C784");
        palette[10] = new NoteColor("Green", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#009688");
        Color.parseColor("#E0F2F1");
        light = Color.parseColor("#AAE7E3");
        accent = Color.parseColor("#76D8CE");
        shadow = Color.parseColor("#4DB6AC");
        palette[11] = new NoteColor("Teal", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#00BCD4");
        Color.parseColor("#E0F7FA");
        light = Color.parseColor("#B2EBF2");
        accent = Color.parseColor("#80DEEA");
        shadow = Color.parseColor("#4DD0E1");
        palette[12] = new NoteColor("Cyan", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#03A9F4");
        Color.parseColor("#E1F5FE");
        light = Color.parseColor("#B3E5FC");
        accent = Color.parseColor("#81D4FA");
        shadow = Color.parseColor("#4FC3F7");
        palette[13] = new NoteColor("Light Blue", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#2196F3");
        Color.parseColor("#E3F2FD");
        light = Color.parseColor("#BBDEFB");
        accent = Color.parseColor("#90CAF9");
        shadow = Color.parseColor("#64B5F6");
        palette[14] = new NoteColor("Blue", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#3F51B5");
        Color.parseColor("#E8EAF6");
        light = Color.parseColor("#C5CAE9");
        accent = Color.parseColor("#9FA8DA");
        shadow = Color.parseColor("#7986CB");
        palette[15] = new NoteColor("Indigo", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#9E9E9E");
        Color.parseColor("#FAFAFA");
        light = Color.parseColor("#F5F5F5");
        accent = Color.parseColor("#D4D3CE");
        shadow = Color.parseColor("#BDBDBD");
        palette[16] = new NoteColor("Grey", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#607D8B");
        Color.parseColor("#ECEFF1");
        light = Color.parseColor("#CFD8DC");
        accent = Color.parseColor("#B0BEC5");
        shadow = Color.parseColor("#90A4AE");
        palette[17] = new NoteColor("Blue Grey", primary, light, accent, shadow, 0, 960);

        primary = Color.parseColor("#795548");
        Color.parseColor("#EFEBE9");
        light = Color.parseColor("#D7CCC8");
        accent = Color.parseColor("#BCAAA4");
        shadow = Color.parseColor("#A1887F");
        palette[18] = new NoteColor("Brown", primary, light, accent, shadow, 0, 960);

        List<NoteColor> colors = ArraysKt.asList(palette);
        // Capacity comes from Kotlin's mapCapacity for the entry count and is raised to at least
        // 16.
        int mapCapacity = MapsKt.mapCapacity(colors.size());
        if (mapCapacity < 16) mapCapacity = 16;
        LinkedHashMap<Integer, NoteColor> destination =
                new LinkedHashMap<Integer, NoteColor>(mapCapacity);
        // The LinkedHashMap keeps this insertion order for values(), so iteration follows the
        // palette.
        for (NoteColor color : colors) {
            destination.put(color.primary, color);
        }

        colorsByPrimary = destination;

        // defaultColor is the first value named Yellow in palette order (index 5, primary
        // #FFEB3B); if there were none, the static initializer would throw NoSuchElementException.
        Iterator values = colorsByPrimary.values().iterator();
        NoteColor candidate;
        do {
            if (!values.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }
            candidate = (NoteColor) values.next();
        } while (!Intrinsics.areEqual(candidate.name, "Yellow"));
        defaultColor = candidate;
    }

    public static final class Resolver {

        /**
         * Only exact int matches count, so a palette RGB with an alpha other than FF is treated as
         * custom; each custom call returns a new instance.
         */
        public static NoteColor fromArgb(int color) {
            if (color == 0) {
                return defaultColor;
            } else if (colorsByPrimary.keySet().contains(color)) {
                NoteColor found = colorsByPrimary.get(color);
                // The key was just found, so the default is returned here only if that entry's
                // value is null.
                return found == null ? defaultColor : found;
            } else {
                // Alpha plays no part in the brightness test; pure red 255,0,0 weighs about 76.2,
                // so it gets white text.
                int red = Color.red(color);
                int green = Color.green(color);
                // Weighted brightness above 186 gets black text, otherwise white. White
                // 255,255,255 weighs 255, so its text is black.
                int colorOn = Color.blue(color) * 0.114 + green * 0.587 + red * 0.299 > 186.0 ? Color.BLACK : Color.WHITE;
                NoteUtilsKt.lighten(color);
                // 756 is 0x4|0x10|0x20|0x40|0x80|0x200: the zeros passed are replaced, with light
                // as primary lightened, accent as primary darkened and shadow as accent darkened
                // again; secondary copies accent, the icon is theme gray, and the text is the
                // black or white chosen above.
                return new NoteColor(
                        "Custom", color, 0, 0, 0, colorOn, 756
                );
            }
        }

        /**
         * Uses NoteApp's application context, so no Activity is needed; ContextCompat.getColor
         * throws Resources.NotFoundException for an unknown id.
         */
        public static int getThemeColor(int resId) {
            Context context = NoteApp.Companion.getApp().getApplicationContext();
            return ContextCompat.getColor(context, resId);
        }
    }
}
