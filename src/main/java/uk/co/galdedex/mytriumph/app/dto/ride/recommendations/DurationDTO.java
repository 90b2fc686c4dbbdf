package uk.co.galdedex.mytriumph.app.dto.ride.recommendations;

import java.io.Serializable;

/**
 * Duration shown on a recommendation card. No field of it is read, so it carries no data from the response.
 */
public class DurationDTO implements Serializable {
}
