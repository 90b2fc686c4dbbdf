package uk.co.galdedex.mytriumph.app.dto.ride.recommendations;

import java.io.Serializable;

/**
 * Distance shown on a recommendation card. No field of it is read, so it carries no data from the response.
 */
public class DistanceDTO implements Serializable {
}
