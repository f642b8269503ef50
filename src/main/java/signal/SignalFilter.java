package signal;

/** A filter over raw signal samples that LocationParams may carry; nothing in the tree calls one. */
public interface SignalFilter {
}
