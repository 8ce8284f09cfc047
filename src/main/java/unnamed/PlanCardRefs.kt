package unnamed

/** One plan card of the start plan screen: the card, its "selected" mark and its profit text. */
class PlanCardRefs(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val third: Any?)
