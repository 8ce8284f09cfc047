/*
 * Looks up by reflection, once at class load, Drawable's getOpticalInsets method and the left,
 * top, right and bottom fields of android.graphics.Insets, keeping them in static members for
 * other code to use. reflectionAvailable tells callers whether the handles were found; it is false
 * when the platform lacks the class, the method or any field.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class OpticalInsetsReflector {
    public static Method opticalInsetsMethod;
    public static boolean reflectionAvailable;
    public static Field leftField;
    public static Field topField;
    public static Field rightField;
    public static Field bottomField;

    // All members are set only if every lookup succeeds; otherwise all stay null.
    static {
        try {
            Class<?> cls = Class.forName("android.graphics.Insets");
            Method method = Drawable.class.getMethod("getOpticalInsets", new Class[0]);
            Field field4 = cls.getField("left");
            Field field = cls.getField("top");
            Field field2 = cls.getField("right");
            Field field3 = cls.getField("bottom");
            // Assignments wait until every lookup has returned, so a failed lookup leaves no
            // handle set.
            opticalInsetsMethod = method;
            leftField = field4;
            topField = field;
            rightField = field2;
            bottomField = field3;
            reflectionAvailable = true;
        } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException unused) {
            opticalInsetsMethod = null;
            leftField = null;
            topField = null;
            rightField = null;
            bottomField = null;
            reflectionAvailable = false;
        }
    }
}
