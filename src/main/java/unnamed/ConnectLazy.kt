package unnamed

import com.belnorex.grow.model.Connect

/** The stored account, read once on first use (ActivityWithdraw.getConnect). */
class ConnectLazy(factory: ConnectFactory) : Lazy<Connect> by lazy(factory)

/** Reads the stored account; 1 is the only kind the code makes. */
class ConnectFactory(val kind: Int) : () -> Connect {
    override fun invoke(): Connect = SessionStore.getInstance().getConnect()
}
