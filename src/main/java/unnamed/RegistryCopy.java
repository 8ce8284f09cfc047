/*
 * Takes shallow copies of a MutableRegistry's name and number maps, so later changes to the source
 * maps do not show up here.
 */
package unnamed;

import java.util.HashMap;

public final class RegistryCopy {
    public final HashMap byName;
    public final HashMap byNumber;

    public RegistryCopy(MutableRegistry source) {
        this.byName = new HashMap<>(source.byName);
        this.byNumber = new HashMap<>(source.byNumber);
    }

}
