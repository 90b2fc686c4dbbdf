/*
 * Declares an empty interface with no methods, usable as a marker type.
 */
package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

public interface DaoMarker {}
