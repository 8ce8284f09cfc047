/*
 * Abstract message schema that reports field count and numbers and writes fields. DEFAULT_SCHEMA
 * is one shared DefaultSchema.
 */
package unnamed;

import java.util.Set;

public abstract class SchemaBase {
    public static final DefaultSchema DEFAULT_SCHEMA = new DefaultSchema();

    public abstract int getFieldCount();
    public abstract Set getFieldNumbers();
    public abstract void writeFields(SchemaWriter writer, SchemaMessage message);
}
