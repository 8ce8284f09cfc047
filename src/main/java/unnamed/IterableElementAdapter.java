package unnamed;

import java.lang.reflect.Array;
import java.util.Iterator;

/**
 * Mode 0 writes each element of an Iterable through the element writer. Any other mode treats the
 * value as an array of any component type.
 */
public final class IterableElementAdapter extends ElementWriter {
    public final int mode;
    public final ElementWriter elementWriter;

    public IterableElementAdapter(ElementWriter elementWriter, int i) {
        super(14);
        this.mode = i;
        this.elementWriter = elementWriter;
    }

    @Override
    public final void write(ValueWriter valueWriter, Object obj) {
        int i = this.mode;
        ElementWriter elementWriter = this.elementWriter;
        switch (i) {
            case 0:
                Iterable iterable = (Iterable) obj;
                // A null container writes nothing, the same as an empty one.
                if (iterable == null) {
                    return;
                }
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    elementWriter.write(valueWriter, it.next());
                }
                return;
            default:
                if (obj == null) {
                    return;
                }
                // Reflective access also covers primitive arrays, boxing each element.
                int length = Array.getLength(obj);
                for (int i2 = 0; i2 < length; i2++) {
                    elementWriter.write(valueWriter, Array.get(obj, i2));
                }
                return;
        }
    }
}
