/*
 * Serializable holder for one double; setMaxSpeed writes the same value field that setValue does.
 */
package uk.co.galdedex.mytriumph.ride;

import java.io.Serializable;

public class RideValue implements Serializable {
	double value;

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public void setMaxSpeed(double value) {
		setValue(value);
	}

	public void accept(double value) {

	}

	public void apply(double applyValue) {
	}

	public void reset(double applyValue) {
	}
}
