/*
 * Element writer that spreads one collection value across an inner writer. Mode 0 treats the value
 * as an Iterable and any other mode as an array; each element goes, in order, through the same
 * ValueWriter to the inner writer.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Iterator;

public final class IterableElementAdapter extends ElementWriter {
    public final int mode;
    public final ElementWriter elementWriter;

    public IterableElementAdapter(ElementWriter elementWriter, int mode) {
        super(14);
        this.mode = mode;
        this.elementWriter = elementWriter;
    }

    @Override
    public final void write(ValueWriter valueWriter, Object value) {
        ElementWriter elementWriter = this.elementWriter;
        switch (this.mode) {
            case 0:
                Iterable iterable = (Iterable) value;
                // A null value writes nothing. In mode 0, a non-null value that is not an Iterable
                // throws ClassCastException at the cast above.
                if (iterable == null) {
                    return;
                }
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    elementWriter.write(valueWriter, it.next());
                }
                return;
            default:
                if (value == null) {
                    return;
                }
                // java.lang.reflect.Array reads both object and primitive arrays and boxes
                // primitive elements; for example, an int[] {1, 2} writes Integer 1 then Integer
                // 2.
                int length = Array.getLength(value);
                for (int index = 0; index < length; index++) {
                    elementWriter.write(valueWriter, Array.get(value, index));
                }
                return;
        }
    }
}
