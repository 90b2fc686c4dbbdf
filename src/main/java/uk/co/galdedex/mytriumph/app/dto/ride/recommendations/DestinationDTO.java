package uk.co.galdedex.mytriumph.app.dto.ride.recommendations;

import java.io.Serializable;

/**
 * Destination of a recommended ride (action data). No field of it is read, so it carries no data from the response.
 */
public class DestinationDTO implements Serializable {
}
