/*
 * Builds shared static AES-EAX objects once, at class load: a key type, a key format, a key
 * manager and a key template.
 */
package unnamed;

public abstract class AeadKeyTemplates {
    public static final KeyType AES_EAX_KEY_TYPE;
    public static final TaskHolder AES_EAX_KEY_FORMAT;
    public static final KeyManagerClass AEAD_KEY_MANAGER;
    public static final KeyTemplate AES_EAX_KEY_TEMPLATE;

    static {
        // The format holder and the template are both built from this one type URL, so they name
        // the same key type.
        TypeUrl typeUrl = TypeUrls.of("type.googleapis.com/google.crypto.tink.AesEaxKey");
        AES_EAX_KEY_TYPE = new KeyType(AesEaxKeyManager.class);
        AES_EAX_KEY_FORMAT = new TaskHolder(typeUrl);
        AEAD_KEY_MANAGER = new KeyManagerClass(AesEaxPrimitive.class);
        Preconditions preconditions = new Preconditions(17);
        AES_EAX_KEY_TEMPLATE = new KeyTemplate(typeUrl, preconditions);
    }
}
