package uk.co.galdedex.mytriumph.app.dto.ride.recommendations;

/**
 * Start of a recommended ride (action data). No field of it is read, so it carries no data from the response.
 */
public class SourceDTO {
}
