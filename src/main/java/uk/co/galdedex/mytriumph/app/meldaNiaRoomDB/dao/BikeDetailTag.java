package uk.co.galdedex.mytriumph.app.meldaNiaRoomDB.dao;

/**
 * The DAO of the vehicles_list table (bike models). It offers no query yet.
 */
public interface BikeDetailTag {
}
