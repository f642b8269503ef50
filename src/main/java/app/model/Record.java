package app.model;

/** One scanned cell record, as CellScanListener hands it on; the tree reads none of its fields. */
public class Record {
}
