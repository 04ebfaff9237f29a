package transport.metrics;

/** Why events were dropped; stored by ordinal. */
public enum DropReason {
    MESSAGE_TOO_OLD,
    INVALID_PAYLOD
}
