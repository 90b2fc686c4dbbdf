package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.entity;

import java.io.Serializable;

/**
 * A stop of the planned ride, as the plan-ride screen lists them. No caller reads a field of it
 * yet.
 */
public class StopEntity implements Serializable {
}
