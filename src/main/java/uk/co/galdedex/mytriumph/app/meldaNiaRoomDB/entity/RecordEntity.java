package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

/**
 * The row type of RecordDao. No caller reads a field of it.
 */
public class RecordEntity implements Serializable {
}
