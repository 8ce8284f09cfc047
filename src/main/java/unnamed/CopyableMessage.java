/*
 * Builder over a LiteMessageBase; clone returns copy(), and the default is the inherited
 * defaultInstance.
 */
package unnamed;

public final class CopyableMessage extends BuilderBase implements DefaultProvider {
	@Override
	public final LiteMessageBase getDefault() {
		return defaultInstance;
	}

	@Override
	public final Object clone() {

		return copy();
	}

	public CopyableMessage(LiteMessageBase message) {
		super(message);
	}
}
