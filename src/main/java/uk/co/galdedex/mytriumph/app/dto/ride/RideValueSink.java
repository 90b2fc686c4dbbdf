/*
 * Offers four receivers, for text, an id, a name and a number, whose bodies are empty, so each
 * call discards its value.
 */
package uk.co.galdedex.mytriumph.app.dto.ride;

public class RideValueSink {

	public void acceptText(String pValue) {
	}

	public void acceptId(String pValue) {
	}

	public void acceptName(String pValue) {
	}

	public void acceptNumber(double pValue) {
	}

}
