/*
 * Supplies an equality test where null matches only null and any two Numbers match when their
 * double values are equal.
 */
package ab7a0f7f79f264e61b0b779f07b89cc09;

public class UtilMethods {
 	/**
 	 * True when both are null or equal. Two Numbers compare by value, so an Integer 0 equals a
 	 * Double 0.
 	 */
 	public static boolean checkEquals(Object o1, Object o2) {
 		if (o1 == null || o2 == null) return o1 == o2;
 		if (o1 instanceof Number && o2 instanceof Number) return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
 		return o1.equals(o2);
 	}
}
