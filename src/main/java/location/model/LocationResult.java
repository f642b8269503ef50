/*
 * Holds one location fix: altitude, accuracy, floor, heading and provider, plus optional signal
 * objects for wifi, GPS, cell and indoor sources. Each signal type extends BaseData, so all four
 * share its label, source, tag, index, weight and score fields. Cell and Indoor also carry a
 * nullable Integer strength. Everything is Serializable, so a whole result graph can be written
 * and read as one object.
 */
package location.model;

import java.io.Serializable;

public class LocationResult implements Serializable{
    private double altitude;
	private Wifi wifi;
	private Gps gps;
	private Cell cell;
	private Indoor indoor;
	private String provider;
	private double accuracy;
	/**
	 * An int with no null state, so a floor that was never set reads as 0.
	 */
	private int floor;
	private double heading;


	public Indoor getIndoor() {
		return this.indoor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	/**
	 * Stores the passed reference as is; later changes to that Wifi object show through this
	 * result.
	 */
	public void setWifi(Wifi wifi) {
		this.wifi = wifi;
	}

	public void setCell(Cell cell) {
		this.cell = cell;
	}

	public double getHeading() {
		return this.heading;
	}

	public Gps getGps() {
		return this.gps;
	}

	public Cell getCell() {
		return this.cell;
	}
	public void setAltitude(double d) {
		this.altitude = d;
	}

	public void setGps(Gps gps) {
		this.gps = gps;
	}

	public int getFloor() {
		return this.floor;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public Wifi getWifi() {
		return this.wifi;
	}

	public double getAltitude() {
		return this.altitude;
	}

	public void setIndoor(Indoor indoor) {
		this.indoor = indoor;
	}

	public String getProvider() {
		return this.provider;
	}

	public void setHeading(double heading) {
		this.heading = heading;
	}

	public double getAccuracy() {
		return this.accuracy;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	/**
	 * Common fields for every signal source. Numeric fields start at 0 and strings at null until
	 * set.
	 */
	public static class BaseData implements Serializable{
        private String label;
        private String source;
		private String tag;
		private int index;
		private double weight;

		private double score;

        public void setSource(String source) {
            this.source = source;
        }

		public void setScore(double score) {
			this.score = score;
		}
		public void setLabel(String label) {
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

        public String getSource() {
            return this.source;
        }

		public String getTag() {
			return this.tag;
		}

		public void setWeight(double weight) {
			this.weight = weight;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		public int getIndex() {
			return this.index;
		}

		public double getScore() {
			return this.score;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public double getWeight() {
			return this.weight;
		}
	}

	/**
	 * Strength is an Integer rather than an int, so null can stand for a signal with no strength
	 * reading.
	 */
	public static class Cell extends BaseData implements Serializable{
		private Integer strength;

		public void setStrength(Integer strength) {
			this.strength = strength;
		}

		public Integer getStrength() {
			return this.strength;
		}
	}

	public static class Indoor extends BaseData implements Serializable{
		private Integer strength;

		public void setStrength(Integer strength) {
			this.strength = strength;
		}

		public Integer getStrength() {
			return this.strength;
		}
	}

	/**
	 * Adds nothing to BaseData; it exists so a result can hold a GPS entry separately from the
	 * other sources.
	 */
	public static class Gps extends BaseData implements Serializable {
	}

	public static class Wifi extends BaseData implements Serializable {
	}
}
